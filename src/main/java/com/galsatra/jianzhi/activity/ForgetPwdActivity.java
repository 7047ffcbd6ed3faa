/*
 * Resets a forgotten login password using a mobile number, a verification code and a new password
 * typed twice. Tapping the get-code button sends a code request through GetCodeEngine and starts a
 * 60-second CountDown that disables the button and shows the seconds left; a failed reply cancels
 * it and re-enables the button. The commit button validates the four fields and sends them through
 * ForgetPwdEngine, whose success reply closes the screen. Both engines report back through this
 * activity's callbacks, and in onDestroy they are unregistered and the timer is cancelled.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.ForgetPwdCallback;
import com.galsatra.jianzhi.callback.GetCodeCallBack;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.ForgetPwdEngine;
import com.galsatra.jianzhi.module.GetCodeEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * Description : 找回登录密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, GetCodeCallBack, ForgetPwdCallback {
    private TopBarView topBarView;
    /**
     * Built once in onCreate and restarted by each code request; its callbacks write to
     * btnGetCode.
     */
    private CountDown countDown;//发送验证码定时器

    private EditText etMobile;
    private EditText etCode;
    private Button btnGetCode;

    private EditText etPwd;
    private EditText etRePwd;
    private Button btnCommit;

    private GetCodeEngine getCodeEngine = new GetCodeEngine();
    private ForgetPwdEngine forgetPwdEngine = new ForgetPwdEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        // 60,000 ms in total with a tick every 1,000 ms, giving about one label update per second.
        countDown = new CountDown(60 * 1000, 1 * 1000);
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    private void registers() {
        getCodeEngine.register(this);
        forgetPwdEngine.register(this);
    }

    private void initEvent() {
        btnCommit.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    private void initView() {
        etMobile = findViewById(R.id.forget_pwd_tel);
        etCode = findViewById(R.id.forget_pwd_code);
        btnGetCode = findViewById(R.id.btn_get_code);

        etPwd = findViewById(R.id.forget_pwd_newpwd);
        etRePwd = findViewById(R.id.forget_pwd_repwd);
        btnCommit = findViewById(R.id.btn_commit);
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.forgetpwd_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("找回登录密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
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
        String pwd = etPwd.getText().toString().trim();
        String repwd = etRePwd.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if (TextUtil.isEmpty(mobile) || TextUtil.isEmpty(code) || TextUtil.isEmpty(pwd) || TextUtil.isEmpty(repwd)) {
            ToastUtil.getInstance().showToast("请输入完整信息");
            return;
        }
        // The confirmation is only compared here; just the first password is sent.
        if (!pwd.equals(repwd)) {
            ToastUtil.getInstance().showToast("两次密码输入不同");
            return;
        }
        // Argument order is mobile, password, code, unlike the order of the fields on screen.
        forgetPwdEngine.sendForgetPwd(mobile, pwd, code);
    }

    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast("请输入手机号");
            return;
        }
        // The engine takes its inputs through fields, so both must be set before jumpGetCode.
        getCodeEngine.mobile = mobile;
        getCodeEngine.type_id = "2";
        getCodeEngine.jumpGetCode();
        // The timer starts without waiting for the reply, so the button is locked while the
        // request is in flight.
        countDown.start();
    }

    @Override
    public void sendGetCode(int returnCode, String message) {
        if (returnCode == 1) {
            ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
        } else {
            // On failure the countdown stops and the button is re-enabled at once, so the user can
            // retry without waiting out the 60 s.
            if (countDown != null) {
                countDown.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
            }
            ToastUtil.getInstance().showToast(message);
        }
    }

    @Override
    public void sendForgetPwd(int returnCode, String message) {
        if (returnCode == 1) {
            ToastUtil.getInstance().showToast("设置成功,请登录");
            finish();
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }


    @Override
    protected void onDestroy() {
        unregisters();
        if (countDown != null) {
            // Cancelling stops further ticks from touching the button after the activity is gone.
            countDown.cancel();
        }
        super.onDestroy();
    }

    private void unregisters() {
        if (getCodeEngine != null) {
            getCodeEngine.unregister(this);
        }
        if (forgetPwdEngine != null) {
            forgetPwdEngine.unregister(this);
        }
    }

    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45,300 ms left shows "45s".
            btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            // The first tick arrives right after start, so the button is disabled almost
            // immediately and stays so until onFinish.
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
        }
    }
}
