/*
 * Shows the details of one order the user published, found by the help_id extra, and lets the user
 * act on it according to its status. onCreate reads the extras, builds the views and registers
 * this activity as the engine's callback, and each onResume asks the engine for fresh details. The
 * engine answers through sendGetMyPublishDetails, which hands the order to setData. setData fills
 * the fields, picks the bottom button's label and visibility from the status, and binds the phone
 * number to a dialer. The button's click handler then dispatches on that label.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.MyPublishDetailsCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.module.MyPublishDetailsEngine;
import com.galsatra.jianzhi.utils.CallUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class MyPublishDetailsActivity extends BaseActivity implements
		MyPublishDetailsCallback {
	private TopBarView topBarView;
	private TextView tvDesc, tvPrice, tvStatus, tvVerifyStatus, tvName,
			tvMobile, tvUserNameType;
	private RelativeLayout reBottom;
	private Button btnSure;
	private String help_id;
	private LinearLayout ll;

	/**
	 * Results from this engine arrive in sendGetMyPublishDetails, but only after registers() has
	 * been called.
	 */
	private MyPublishDetailsEngine myPublishDetailsEngine = new MyPublishDetailsEngine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_details);

		help_id = getIntent().getStringExtra("help_id");

		// portrait, school_name and name are not shown here; they are only forwarded to
		// EvaluationActivity when the user taps "去评价" (go to evaluate).
		portrait = getIntent().getStringExtra("portrait");
		school_name = getIntent().getStringExtra("school_name");
		name = getIntent().getStringExtra("name");
		help_id = getIntent().getStringExtra("help_id");

		initTopBar();
		initView();
		// Registration runs in onCreate, before the first onResume sends a request, so the first
		// response already has a callback to reach.
		registers();
	}

	private void registers() {
		myPublishDetailsEngine.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The details are refetched on every resume, so coming back from payment or evaluation
		// shows the new status and button.
		myPublishDetailsEngine.senMyPublishDetails(help_id);
	}

	private void initView() {
		ll = (LinearLayout) findViewById(R.id.publish_details_ll);

		tvDesc = (TextView) findViewById(R.id.help_order_details_desc);
		tvPrice = (TextView) findViewById(R.id.help_order_details_price);
		tvStatus = (TextView) findViewById(R.id.help_order_details_status);
		tvVerifyStatus = (TextView) findViewById(R.id.help_order_details_verifystatus);
		tvName = (TextView) findViewById(R.id.help_order_details_name);
		tvMobile = (TextView) findViewById(R.id.help_order_details_mobile);
		tvUserNameType = (TextView) findViewById(R.id.tv_username_type);
		reBottom = (RelativeLayout) findViewById(R.id.order_details_bottom);
		btnSure = (Button) findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is chosen by the button's current label, which setData sets from the
				// order status. A label changed there must also change here. Example: status -1
				// sets "去支付", so a tap opens PaySelectActivity with help_id.
				if ("去支付".equals(btnSure.getText().toString().trim())) {
					Intent intent = new Intent(MyPublishDetailsActivity.this,
							PaySelectActivity.class);
					intent.putExtra("help_id", help_id);
					startActivity(intent);
				} else if ("去评价".equals(btnSure.getText().toString().trim())) {
					Intent intent = new Intent(MyPublishDetailsActivity.this,
							EvaluationActivity.class);
					intent.putExtra("portrait", portrait);
					intent.putExtra("school_name", school_name);
					intent.putExtra("name", name);
					intent.putExtra("help_id", help_id);
					startActivity(intent);
				} else if ("查看评价".equals(btnSure.getText().toString().trim())) {
					Intent intent = new Intent(MyPublishDetailsActivity.this,
							MyEvaluationActivity.class);
					intent.putExtra("help_id", help_id);
					startActivity(intent);
				}
			}
		});
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.help_order_details_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("订单详情");
	}

	@Override
	public void sendGetMyPublishDetails(int result_code, String message,
			OrderDetailsResponseJson responseJson) {
		// A result_code of 1 means success. A null response or orderInfo leaves the screen as it
		// was without a message; any other code toasts the server's message.
		if (result_code == 1) {
			if (responseJson == null) {
				return;
			}
			if (responseJson.orderInfo == null) {
				return;
			}
			setData(responseJson.orderInfo);
		} else {
			ToastUtil.getInstance().showToast(message);
		}
	}

	private void setData(final OrderInfo orderInfo) {
		if (orderInfo == null) {
			return;
		}
		ZLog.e("MyPublishDetailsActivity", "setData()");
		// Empty fields are skipped, so the view keeps its earlier text from the layout or a
		// previous load.
		if (!TextUtil.isEmpty(orderInfo.desc)) {
			tvDesc.setText(orderInfo.desc);
		}

		if (!TextUtil.isEmpty(orderInfo.price)) {
			tvPrice.setText(orderInfo.price + "元");
		}

		if (!TextUtil.isEmpty(orderInfo.status_name)) {
			tvStatus.setText("订单" + orderInfo.status_name);
		}

		// For status -1 or 0, the publisher's (发布人) name and phone are set even when empty. For
		// every other status, the taker (接单人) is shown, and each field is set only if it is
		// non-empty.
		if (orderInfo.status == -1 || orderInfo.status == 0) {
			tvUserNameType.setText("发布人");
			tvName.setText(orderInfo.user_name);
			tvMobile.setText(orderInfo.user_tel);
		} else {
			tvUserNameType.setText("接单人");
			if (!TextUtil.isEmpty(orderInfo.take_name)) {
				tvName.setText(orderInfo.take_name);
			}
			if (!TextUtil.isEmpty(orderInfo.take_tel)) {
				tvMobile.setText(orderInfo.take_tel);
			}
		}

		// Status -1 shows "去支付", 2 shows "去评价", and 3 shows "查看评价" (view evaluation). Any other
		// status hides the button bar. The ll block is made visible for every status except -1.
		if (orderInfo.status == -1) {// 订单未支付
			btnSure.setText("去支付");
			reBottom.setVisibility(View.VISIBLE);
		} else if (orderInfo.status == 2) {
			btnSure.setText("去评价");
			ll.setVisibility(View.VISIBLE);
			reBottom.setVisibility(View.VISIBLE);
		} else if (orderInfo.status == 3) {
			ll.setVisibility(View.VISIBLE);
			btnSure.setText("查看评价");
			reBottom.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.VISIBLE);
			reBottom.setVisibility(View.GONE);
		}

		// The dialer uses take_tel when present, otherwise user_tel. Example: status 0 with no
		// taker yet calls the publisher's user_tel.
		tvMobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(orderInfo.take_tel)) {
					CallUtils.call(orderInfo.user_tel,
							MyPublishDetailsActivity.this);
				} else {
					CallUtils.call(orderInfo.take_tel,
							MyPublishDetailsActivity.this);
				}
			}
		});

	}

	/**
	 * These three are filled from the intent in onCreate and used only for the evaluation intent.
	 */
	public String portrait;
	public String school_name;
	public String name;
}
