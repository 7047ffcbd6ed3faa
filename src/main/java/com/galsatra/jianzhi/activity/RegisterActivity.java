/*
 * Collects a mobile number, SMS code and password, asks one engine to send a code and another to
 * create the account, and handles their replies in sendGetCode and sendRegister. onCreate sets up
 * the views and registers this activity with both engines, and onDestroy unregisters it and
 * cancels the timer. Asking for a code starts a 60-second countdown that keeps the code button
 * disabled, and a failed send stops it early. A successful registration stores the returned user,
 * sets the push alias to the user id, closes the login screen and this one, and opens the main
 * screen.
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
import com.galsatra.jianzhi.callback.RegisterCallBack;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.GetCodeEngine;
import com.galsatra.jianzhi.module.RegisterEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, GetCodeCallBack, RegisterCallBack {

    private TopBarView topBarView;
    private EditText etMobile, etCode, etPassword;
    private Button btnGetCode, btnRegister;
    private CountDown countDown;
    private GetCodeEngine getCodeEngine = new GetCodeEngine();
    private RegisterEngine registerEngine = new RegisterEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 60 000 ms in total with a tick every 1 000 ms, so the button label counts down in whole
        // seconds until onFinish enables it again.
        countDown = new CountDown(60 * 1000, 1000);
        initTopBar();
        initView();
        initEvent();
        // Both engines stay registered to this activity until unregister runs in onDestroy.
        registers();
    }

    private void registers() {
        getCodeEngine.register(this);
        registerEngine.register(this);
    }

    private void initEvent() {
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.register_mobile);
        etPassword = (EditText) findViewById(R.id.register_pwd);
        etCode = (EditText) findViewById(R.id.register_code);
        btnGetCode = (Button) findViewById(R.id.register_btn_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.register_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_code:
                getCode();
                break;
            case R.id.btn_register:
                jumpRegister();
                break;

        }
    }

    private void jumpRegister() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The empty checks run first, so a blank field always gives the missing-info toast, and
        // the password length is checked only once all three fields are filled.
        if (TextUtil.isEmpty(mobile) || TextUtil.isEmpty(code) || TextUtil.isEmpty(password)) {
            ToastUtil.getInstance().showToast("请完善信息");
            return;
        }else if(password.length()<6){
            ToastUtil.getInstance().showToast("请设置6-16位字符");
            return;
        }
        // sendRegister dismisses this loading indicator on success and on failure.
        showLoading("正在注册");
        registerEngine.username = mobile;
        registerEngine.code = code;
        registerEngine.password = password;
        // from_type is set to 1 for every registration sent from this screen.
        registerEngine.from_type = 1;
        registerEngine.jumpRegister();
    }

    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast("请输入手机号");
            return;
        }
        getCodeEngine.mobile = mobile;
        // type_id is the string "1" for every code request made here.
        getCodeEngine.type_id = "1";
        getCodeEngine.jumpGetCode();
        // The countdown starts as soon as the request is sent, without waiting for the reply, and
        // sendGetCode cancels it if the send fails.
        countDown.start();
    }

    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds, so 45 300 shows 45s. Disabling the button
            // on every tick blocks repeat taps for the whole countdown.
            btnGetCode.setText("重新获取(" + l / 1000 + "s)");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
        }
    }

    @Override
    public void sendGetCode(int status, String msg) {
        if (status == 1) {
            ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
        } else {
            // A cancelled timer never reaches onFinish, so the button is enabled again here by
            // hand with a retry label.
            if (countDown != null) {
                countDown.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void sendRegister(int status, UserInfo UserInfo) {
        dismissLoading();
        if (status == 1) {
            // The token reset and the user update run before the push alias is set from
            // UserInfo.id.
            ZooerApp.getAppSelf().resetTokenNoUser();
            UserInfoManager.getInstance().updateUserInfo(UserInfo);
            JPushUtils.setAlias(UserInfo.id);
            // Closes the login screen through LoginActivity's static instance, then opens
            // MainActivity and finishes this screen, so neither screen stays behind MainActivity.
            LoginActivity.instance.finish();
            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
            finish();
        } else {
            // On failure the error text comes from the msg field of the returned UserInfo.
            ToastUtil.getInstance().showToast(UserInfo.msg);

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps engine replies from reaching this activity,
        // and cancelling the timer stops onTick from changing the button after destruction.
        unregister();
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();

    }

    private void unregister() {
        if (getCodeEngine != null) {
            getCodeEngine.unregister(this);
        }
        if (registerEngine != null) {
            registerEngine.unregister(this);
        }
    }
}
