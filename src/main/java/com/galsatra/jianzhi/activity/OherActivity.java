/*
 * Opens the order-creation screen: it sets the layout and titles the top bar "创建订单".
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;

import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.rallenor.jianzhi.R;

/**
 * 创建订单
 */

public class OherActivity extends BaseActivity {
	private ErrorPageUtils errorUtils;
	private TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top bar is looked up after the layout is set, because findViewById needs the
		// inflated views.
		super.setContentView(R.layout.new_activity_ordercreate);

		initTopBar();
		initView();
		inintListener();
		inintDate();

	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("创建订单");
	}

	private void initView() {

	}

	private void inintListener() {
	}

	private void inintDate() {
	}

}
