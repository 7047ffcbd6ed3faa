/*
 * Resets the payment password using a verification code sent to the logged-in user's mobile
 * number. Tapping the code button asks GetCodeEngine for a code and starts a 60-second countdown
 * that keeps the button disabled; a failed send cancels it and re-enables the button. Commit
 * checks the three inputs locally, then sends the code and new password through FindPayPwdEngine,
 * whose reply closes the screen on success. Both engines are registered in onCreate and
 * unregistered, along with cancelling the countdown, in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.FindPayPwdCallback;
import com.galsatra.jianzhi.callback.GetCodeCallBack;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.FindPayPwdEngine;
import com.galsatra.jianzhi.module.GetCodeEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 找回支付密码
 */
public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener, FindPayPwdCallback, GetCodeCallBack {

    private FindPayPwdEngine findPayPwdEngine = new FindPayPwdEngine();
    private GetCodeEngine getCodeEngine=new GetCodeEngine();

    private TopBarView topBarView;
    private EditText etCode;
    private EditText etPwd;
    private EditText etRepwd;
    private Button btnGetCode;
    private Button btnCommit;

    private CountDown countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_paypwd);

        // 60 000 ms total with a tick every 1000 ms, so the button label counts down in whole
        // seconds.
        countDown = new CountDown(60 * 1000, 1000);

        initTopBar();
        initView();
        initEvent();
        registers();
    }

    private void registers() {
        getCodeEngine.register(this);
        findPayPwdEngine.register(this);
    }

    private void initEvent() {
        btnCommit.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    /**
     * 绑定控件
     */
    private void initView() {
        etCode = (EditText) findViewById(R.id.find_paypwd_code);
        etPwd = (EditText) findViewById(R.id.find_paypwd_pwd);
        etRepwd = (EditText) findViewById(R.id.find_paypwd_repwd);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnGetCode = (Button) findViewById(R.id.find_paypwd_btn_code);
    }

    /**
     * 设置ToPBar
     */
    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.find_paypwd_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("找回支付密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                jumpCommit();
                break;
            case R.id.find_paypwd_btn_code:
                getCode();
                break;
        }
    }

    private void jumpCommit() {
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String repwd = etRepwd.getText().toString().trim();
        // Checks run in order: all three fields filled, then length, then match; the first failure
        // shows its toast and stops.
        if (TextUtil.isEmpty(code) || TextUtil.isEmpty(pwd) || TextUtil.isEmpty(repwd)) {
            ToastUtil.getInstance().showToast("请完善信息");
            return;
        }

        // Passwords shorter than 6 characters are rejected; 6 or more pass this check.
        if (pwd.length() < 6) {
            ToastUtil.getInstance().showToast("请设置6位数字支付密码");
            return;
        }

        if (!pwd.equals(repwd)) {
            ToastUtil.getInstance().showToast("两次输入的支付密码不相同");
            return;
        }

        findPayPwdEngine.sendFindPayPwd(code, pwd);
    }

    private void getCode() {
        // The code goes to the mobile number stored by UserInfoManager, not to anything the user
        // types here.
        getCodeEngine.mobile = UserInfoManager.getInstance().getMobile();
        getCodeEngine.type_id = "4";
        getCodeEngine.jumpGetCode();
        // The countdown starts as soon as the request is sent, before the server replies;
        // sendGetCode cancels it if sending failed.
        countDown.start();
    }

    @Override
    public void sendFindPayPwd(int code, String msg) {
        if (code == 1) {
            ToastUtil.getInstance().showToast("设置成功");
            finish();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void sendGetCode(int code, String msg) {
        if (code == 1) {
            ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
        } else {
            // On failure the timer is cancelled and the button is re-enabled by hand, since
            // onFinish does not run after cancel.
            if (countDown != null) {
                countDown.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            // Cancelling stops further onTick and onFinish calls that would otherwise touch the
            // button after the activity is gone.
            countDown.cancel();
        }
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (getCodeEngine != null) {
            getCodeEngine.unregister(this);
        }
        if (findPayPwdEngine != null) {
            findPayPwdEngine.unregister(this);
        }
    }

    /**
     * 获取验证码按钮倒计时
     */
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left via integer division, e.g. 45 000 ms shows "重新获取(45s)"; the
            // button is disabled again on every tick.
            btnGetCode.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Once the 60 seconds are up, the original label is restored and the button accepts
            // taps again.
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
        }
    }
}
