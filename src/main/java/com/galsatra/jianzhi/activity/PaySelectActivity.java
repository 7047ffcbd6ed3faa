/*
 * Lets the user pay for a published order by wallet balance, Alipay or WeChat. onResume fetches
 * the order's payment details through PayMsgEngine into setData, which caches the price, balance
 * and password status. The confirm button then chooses a path. The wallet path checks the balance,
 * asks for a password in KeyBoardPwdActivity and sends it through WalletPayEngine. The other two
 * paths ask PayEngine for payment parameters and start the matching client via ZooerPay. Results
 * from those clients return as UI events 1005 and 1004 in handleUIEvent. All engine callbacks and
 * both event listeners are registered in onCreate and removed in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.PayCallBack;
import com.galsatra.jianzhi.callback.PayMsgCallback;
import com.galsatra.jianzhi.callback.WalletPayCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.HelpInfo;
import com.galsatra.jianzhi.json.PayMsgResponseJson;
import com.galsatra.jianzhi.json.PayResponse;
import com.galsatra.jianzhi.module.PayEngine;
import com.galsatra.jianzhi.module.PayMsgEngine;
import com.galsatra.jianzhi.module.WalletPayEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;
import com.rallenor.jianzhi.pay.ZooerPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaySelectActivity extends BaseActivity implements
		PayMsgCallback, WalletPayCallback, View.OnClickListener, PayCallBack {
	private TopBarView topBarView;
	private TextView tvName, tvTel, tvDesc, tvPrice, tvType, tvBalance;
	private RelativeLayout reWallet, reAlipay, reWx;
	private ImageView imgWallet, imgAlipay, imgWx;
	private Button btnSure;

	private PayMsgEngine payMsgEngine = new PayMsgEngine();
	private WalletPayEngine walletPayEngine = new WalletPayEngine();

	/**
	 * The order id from the launching intent. It is sent with every payment-info, wallet-pay and
	 * jump-pay request.
	 */
	public String help_id;

	private static final int SELECT_PWD_CODE = 1003;
	private String price, balance;
	/**
	 * pay_type starts at 1 (wallet) and becomes 2 for Alipay or 3 for WeChat in onClick.
	 * pay_pwd_status of 0 means no payment password has been set.
	 */
	private int pay_pwd_status, pay_type = 1;

	private PayEngine payEngine = new PayEngine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_select);

		help_id = getIntent().getStringExtra("help_id");

		initTopBar();
		initView();
		initEvent();
		registers();
	}

	private void initEvent() {
		reWallet.setOnClickListener(this);
		reWx.setOnClickListener(this);
		reAlipay.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	private void registers() {
		walletPayEngine.register(this);
		payMsgEngine.register(this);
		payEngine.register(this);
		// Events 1005 and 1004 are delivered to handleUIEvent. They must be removed in
		// unregisters, or the app-wide controller would keep calling a destroyed activity.
		ZooerApp.getAppSelf().getEventController()
				.addUIEventListener(1005, this);
		ZooerApp.getAppSelf().getEventController()
				.addUIEventListener(1004, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The payment info is reloaded on each resume, so pay_pwd_status is current after the user
		// returns from SetPayPwdActivity.
		payMsgEngine.sendGetPayMsg(help_id);
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.pay_select_name);
		tvTel = (TextView) findViewById(R.id.pay_select_tel);
		tvDesc = (TextView) findViewById(R.id.pay_select_desc);
		tvPrice = (TextView) findViewById(R.id.pay_select_price);
		tvType = (TextView) findViewById(R.id.pay_select_type);

		reWallet = (RelativeLayout) findViewById(R.id.pay_select_re_wallet);
		reAlipay = (RelativeLayout) findViewById(R.id.pay_select_re_alipay);
		reWx = (RelativeLayout) findViewById(R.id.pay_select_re_wx);

		imgWallet = (ImageView) findViewById(R.id.pay_select_img_wallet);
		imgAlipay = (ImageView) findViewById(R.id.pay_select_img_alipay);
		imgWx = (ImageView) findViewById(R.id.pay_select_img_wx);
		btnSure = (Button) findViewById(R.id.btn_sure);

		tvBalance = (TextView) findViewById(R.id.pay_select_tv_balance);
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.pay_select_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("确认发布");
	}

	@Override
	public void sendGetPayMsg(int result_code, String message,
			PayMsgResponseJson responseJson) {
		if (result_code == 1) {
			if (responseJson == null) {
				return;
			}
			if (responseJson.helpInfo == null) {
				return;
			}
			setData(responseJson.helpInfo);
		} else {
			ToastUtil.getInstance().showToast(message);
		}
	}

	private void setData(HelpInfo helpInfo) {
		if (helpInfo == null) {
			return;
		}

		if (!TextUtil.isEmpty(helpInfo.name)) {
			tvName.setText(helpInfo.name);
		}

		if (!TextUtil.isEmpty(helpInfo.tel)) {
			tvTel.setText(helpInfo.tel);
		}

		if (!TextUtil.isEmpty(helpInfo.desc)) {
			tvDesc.setText(helpInfo.desc);
		}

		if (!TextUtil.isEmpty(helpInfo.type_name)) {
			tvType.setText(helpInfo.type_name);
		}

		// price and balance are cached only when non-empty. The wallet check in onClick does
		// nothing while either is still unset.
		if (!TextUtil.isEmpty(helpInfo.price)) {
			tvPrice.setText("¥" + helpInfo.price);
			price = helpInfo.price;
		}

		if (!TextUtil.isEmpty(helpInfo.balance)) {
			tvBalance.setText("¥" + helpInfo.balance);
			balance = helpInfo.balance;
		}

		pay_pwd_status = helpInfo.pay_pwd_status;
	}

	@Override
	protected void onDestroy() {
		// The callbacks and listeners are removed before super.onDestroy, so nothing is delivered
		// to this activity after it goes.
		unregisters();
		super.onDestroy();
	}

	private void unregisters() {
		if (payMsgEngine != null) {
			payMsgEngine.unregister(this);
		}

		if (walletPayEngine != null) {
			walletPayEngine.unregister(this);
		}
		payEngine.unregister(this);
		ZooerApp.getAppSelf().getEventController()
				.removeUIEventListener(1005, this);
		ZooerApp.getAppSelf().getEventController()
				.removeUIEventListener(1004, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_select_re_wallet:
			imgWallet.setImageResource(R.drawable.icon_pay_selected);
			imgAlipay.setImageResource(R.drawable.icon_pay_normal);
			imgWx.setImageResource(R.drawable.icon_pay_normal);
			pay_type = 1;
			break;
		case R.id.pay_select_re_alipay:
			imgWallet.setImageResource(R.drawable.icon_pay_normal);
			imgAlipay.setImageResource(R.drawable.icon_pay_selected);
			imgWx.setImageResource(R.drawable.icon_pay_normal);
			pay_type = 2;
			break;
		case R.id.pay_select_re_wx:
			imgWallet.setImageResource(R.drawable.icon_pay_normal);
			imgAlipay.setImageResource(R.drawable.icon_pay_normal);
			imgWx.setImageResource(R.drawable.icon_pay_selected);
			pay_type = 3;
			break;
		case R.id.btn_sure:

			// Wallet payment needs a payment password first, and then a balance at least the
			// price. Example: balance "20.5" and price "15" give 20.5 >= 15, so the password
			// keypad opens. Balance "10" with price "15" shows "余额不足" (insufficient balance).
			if (pay_type == 1) {
				if (pay_pwd_status == 0) {
					ToastUtil.getInstance().showToast("请先设置支付密码");
					startActivity(new Intent(this, SetPayPwdActivity.class));
				} else {
					// Both values are compared only if they are non-empty and not the literal text
					// "null"; otherwise the tap does nothing.
					if (!TextUtil.isEmpty(price) && !TextUtil.isEmpty(balance)
							&& !"null".equals(price) && !"null".equals(balance)) {
						double dBlance = Double.parseDouble(balance);
						double dPrice = Double.parseDouble(price);
						if (dBlance >= dPrice) {
							startActivityForResult(new Intent(this,
									KeyBoardPwdActivity.class), SELECT_PWD_CODE);
						} else {
							ToastUtil.getInstance().showToast("余额不足");
						}
					}
				}
			} else {
				// The loading dialog stays until getPayInfo hits a failure branch or onPause runs.
				showLoading("请稍等...");
				payEngine.jumpPay(help_id, pay_type);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the password keypad, with data, triggers the wallet
		// payment. The password comes from the "password" extra.
		if (data != null && resultCode == RESULT_OK
				&& requestCode == SELECT_PWD_CODE) {
			String pwd = data.getStringExtra("password");
			walletPayEngine.sendWalletPay(help_id, pwd);
		}
	}

	@Override
	public void sendWalletPay(int result_code, String message) {
		if (result_code == 1) {
			ToastUtil.getInstance().showToast("支付成功");
			// A successful wallet payment closes this screen.
			finish();
		} else {
			ToastUtil.getInstance().showToast(message);
		}
	}

	@Override
	public void getPayInfo(int result_code, PayResponse payResponse) {
		// On success, Paycode "NetPaying" with response pay_type 11 starts WeChat with payInfo,
		// and with pay_type 13 starts Alipay with alipay_param. Any other Paycode leaves the
		// loading dialog up until onPause.
		if (result_code == 1) {
			if (!TextUtil.isEmpty(payResponse.Paycode)) {
				if ("NetPaying".equals(payResponse.Paycode)
						&& payResponse.pay_type == 11) { // 微信
					if (payResponse.payInfo != null) {
						String result = ZooerPay.initWechatPay(this,
								"YOUR_WECHAT_PAY_KEY");
						// WeChat is requested only when initWechatPay returns "SUCCESS". Any other
						// returned text is shown as a toast.
						if (result.equals("SUCCESS")) {
							ZooerPay.getInstance(this).reqWXPaymentViaAPP(
									payResponse.payInfo);

						} else {
							dismissLoading();
							Toast.makeText(this, result, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						dismissLoading();
						Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					}

				} else if ("NetPaying".equals(payResponse.Paycode)
						&& payResponse.pay_type == 13) {// 支付宝
					if (!TextUtil.isEmpty(payResponse.alipay_param)) {
						ZooerPay.getInstance(this).reqAliPaymentViaAPP(
								payResponse.alipay_param);
					} else {
						dismissLoading();
						Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			dismissLoading();
			// A failed request with no response body shows a generic network error; otherwise the
			// server's msg is shown.
			if (payResponse == null) {
				ToastUtil.getInstance().showToast("网络请求失败");
			} else {
				ToastUtil.getInstance().showToast(payResponse.msg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This dismisses the loading dialog whenever another screen, such as a payment client,
		// covers this one.
		dismissLoading();
	}

	@Override
	public void handleUIEvent(Message msg) {
		super.handleUIEvent(msg);
		// Event 1005 carries a result string in msg.obj. The digits inside "resultStatus={...}"
		// choose the message. Example: "resultStatus={9000};..." gives "9000", which means success
		// and closes the screen.
		if (msg.what == 1005) {
			String result = (String) msg.obj;
			String statusCode = "";
			String resultInfo = "支付失败";
			if (result != null) {
				// The reluctant \d+? still takes every digit, because the closing brace must
				// follow them.
				String resultStatus = "resultStatus=\\{(\\d+?)\\}";
				Pattern patten = Pattern.compile(resultStatus);
				Matcher matcher = patten.matcher(result);
				if (matcher.find()) {
					statusCode = matcher.group(1);
				} else {
					statusCode = "";
				}
				if (statusCode.equals("9000")) {
					resultInfo = "支付成功";
				} else if (statusCode.equals("6001")) {
					resultInfo = "用户取消";
				} else if (statusCode.equals("8000")) {
					resultInfo = "正在处理中";
				} else if (!statusCode.equals("4000")) {
					resultInfo = "网络连接出错";
				}
				Toast.makeText(PaySelectActivity.this, resultInfo,
						Toast.LENGTH_SHORT).show();
				if (statusCode.equals("9000")) {
					ToastUtil.getInstance().showToast("支付成功");
					finish();
				}
			} else {
				ToastUtil.getInstance().showToast("支付失败");
			}
		} else if (msg.what == 1004) {
			// Event 1004 carries a WeChat BaseResp; an errCode of 0 means the payment succeeded,
			// so the screen closes. Other codes leave it open.
			BaseResp resp = (BaseResp) msg.obj;
			if (resp.errCode == 0) {
				finish();
			}
		}
	}
}
