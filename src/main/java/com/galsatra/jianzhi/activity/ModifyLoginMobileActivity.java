/*
 * Lets the user change the login mobile number. The get-code button sends the typed mobile to
 * GetCodeEngine and starts a 60-second CountDown, and the commit button sends the mobile, the
 * MD5-hashed password and the code to ModifyLoginMobileEngine. Each engine reports back through a
 * callback this activity implements; they are registered in onCreate and unregistered in
 * onDestroy. If the code send fails, the timer is cancelled early. If the change succeeds, the
 * stored user info and push alias are cleared and LoginActivity is started before this screen
 * finishes.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetCodeCallBack;
import com.galsatra.jianzhi.callback.ModifyLoginMobileCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.GetCodeEngine;
import com.galsatra.jianzhi.module.ModifyLoginMobileEngine;
import com.galsatra.jianzhi.utils.SecureUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ModifyLoginMobileActivity extends BaseActivity implements View.OnClickListener, GetCodeCallBack, ModifyLoginMobileCallback{
	
	private TopBarView topBarView;
	
	private EditText etMobile;
	private EditText etLoginPwd;
	private EditText etCode;
	private Button btnGetCode;
	private Button btnCommit;
	
	/**
	 * Both engines are created when the field is initialised, so they exist before registers()
	 * runs and are non-null by the time unregister() checks them.
	 */
	private ModifyLoginMobileEngine modifyLoginMobileEngine = new ModifyLoginMobileEngine();
	private GetCodeEngine getCodeEngine = new GetCodeEngine();
	
	private CountDown countDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_mobile);
		
		// Runs 60000 ms in total with a tick every 1000 ms, so the get-code button stays disabled
		// for about a minute after each request.
		countDown = new CountDown(60000, 1000);
		
		initTopBar();
		initView();
		initEvent();
		
		// Runs after initView, so the callbacks never arrive while the button and field references
		// are still null.
		registers();
	}

	private void registers() {
		getCodeEngine.register(this);
		modifyLoginMobileEngine.register(this);
	}

	private void initEvent() {
		btnCommit.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}

	private void initView() {
		etMobile = (EditText) findViewById(R.id.modify_login_mobile_mobile);
		etLoginPwd = (EditText) findViewById(R.id.modify_login_mobile_pwd);
		etCode = (EditText) findViewById(R.id.modify_login_mobile_code);
		btnGetCode = (Button) findViewById(R.id.modify_login_mobile_btn_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.modify_login_mobile_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("修改登录手机");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_login_mobile_btn_code:
			getCode();
			break;
		case R.id.btn_commit:
			jumpCommit();
			break;
		}
		
	}
	private void jumpCommit() {
		String mobile = etMobile.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		String pwd = etLoginPwd.getText().toString().trim();
		// If any of the three trimmed fields is blank, only a toast is shown; no loading dialog
		// appears and nothing is sent.
		if (TextUtil.isEmpty(mobile)
				|| TextUtil.isEmpty(code)
				|| TextUtil.isEmpty(pwd)) {
			ToastUtil.getInstance().showToast("请完善信息");
			return;
		}
		showLoading("正在注册");
		// Only the password is hashed with SecureUtils.md5Encode; the mobile and code go out as
		// trimmed text. The reply arrives in modifyLoginMobile.
		modifyLoginMobileEngine.modifyLoginMobile(mobile, SecureUtils.md5Encode(pwd), code);
	}
	private void getCode() {
		String mobile = etMobile.getText().toString().trim();
		if (TextUtil.isEmpty(mobile)) {
			ToastUtil.getInstance().showToast("请输入手机号");
			return;
		}
		//获取验证码
		getCodeEngine.mobile = mobile;
		// Both values are set on the engine before jumpGetCode is called, because that call takes
		// no arguments.
		getCodeEngine.type_id = "3";
		getCodeEngine.jumpGetCode();
		// The timer starts as soon as the request is sent, before any result arrives. sendGetCode
		// stops it if the send fails.
		countDown.start();
	}
	
	@Override
	public void sendGetCode(int code, String msg) {
		if (code == 1) {
			ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
		} else {
			// CountDownTimer.cancel does not call onFinish, so the button has to be re-enabled and
			// relabelled here by hand.
			if (null != countDown) {
				countDown.cancel();
				btnGetCode.setEnabled(true);
				btnGetCode.setText("重新获取");
			}
			ToastUtil.getInstance().showToast(msg);
		}
	}
	
	@Override
	public void modifyLoginMobile(int code, String msg) {
		// Runs for both outcomes, which balances the showLoading call in jumpCommit.
		dismissLoading();
		if (code == 1) {
			ToastUtil.getInstance().showToast("设置成功,请重新登录");
			// Clearing the stored user and the push registration makes the user sign in again with
			// the new number.
			UserInfoManager.getInstance().delUserInfo();
			//清除极光
			JPushUtils.setAlias("null");
			JPushUtils.stopJPush();
			Intent intent = new Intent();
			// Uses the application context, so FLAG_ACTIVITY_NEW_TASK is added. The user_unlogin
			// extra tells LoginActivity the user was signed out.
			intent.setClass(ZooerApp.getAppSelf(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("user_unlogin", true);
			startActivity(intent);
			finish();
		} else {
			ToastUtil.getInstance().showToast(msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super stops engine callbacks from reaching a destroyed activity.
		// Cancelling the timer stops ticks from touching the button afterwards.
		unregister();
		if (null != countDown) {
			countDown.cancel();
		}
		super.onDestroy();
	}
	
	private void unregister() {
		if (null != getCodeEngine) {
			getCodeEngine.unregister(this);
		}
		if (null != modifyLoginMobileEngine) {
			modifyLoginMobileEngine.unregister(this);
		}
	}
	
	class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns the remaining milliseconds into whole seconds; for example,
			// 59999 ms shows 59s.
			btnGetCode.setText("重新获取(" + millisUntilFinished / 1000
					+ "s)");
			btnGetCode.setEnabled(false);
		}
		@Override
		public void onFinish() {
			btnGetCode.setText("获取验证码");
			btnGetCode.setEnabled(true);
		}
	}
}
