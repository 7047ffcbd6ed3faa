/*
 * Shows the address-editing screen: onCreate inflates the layout, then initView binds the top bar
 * to this activity and sets its title, and nothing is loaded or saved here.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.rallenor.jianzhi.R;

/**
 * 编辑地址页面
 */
public class AddAddressActivity extends BaseActivity {


    private TopBarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_add_address);
        initView();
    }


    private void initView() {
        topbar=findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("编辑地址");

    }


}
