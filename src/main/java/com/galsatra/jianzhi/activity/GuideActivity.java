package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rallenor.jianzhi.R;

/**
 * 首次启动引导页
 * SettingManager.IsFirstLaunch() already cleared the first-launch flag when SplashActivity asked
 * it, so moving on only goes back into SplashActivity, which now asks for the permissions and
 * shows the privacy dialog as on every later launch. The guide moves on by itself after 2 s, or
 * at once on "立即体验".
 */
public class GuideActivity extends BaseActivity {

    private final Runnable next = () -> {
        if (!isFinishing()) {
            startActivity(new Intent(GuideActivity.this, SplashActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_btn_start).setOnClickListener(v -> next.run());
        getWindow().getDecorView().postDelayed(next, 2000);
    }
}
