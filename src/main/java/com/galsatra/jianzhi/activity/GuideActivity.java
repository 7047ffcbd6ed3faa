package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallenor.jianzhi.R;

/**
 * 首次启动引导页
 * SettingManager.IsFirstLaunch() already cleared the first-launch flag when SplashActivity asked
 * it, so "立即体验" only goes back into SplashActivity, which now asks for the permissions and
 * shows the privacy dialog as on every later launch.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
