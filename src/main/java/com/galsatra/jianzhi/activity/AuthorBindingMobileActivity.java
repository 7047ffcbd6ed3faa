/*
 * Binds a third-party authorization to an existing account using a mobile number and SMS code.
 * open_id, open_info and new_auth_type come from the launching Intent, as put there by
 * AuthorBindingActivity's bind link. GetCodeEngine requests a code with type_id "2" while a
 * 60-second CountDown disables the code button, and AuthorBindEngine.sendAuthorBind submits the
 * binding. Results return through sendGetCode and sendRegister after registers() attaches this
 * activity, and onDestroy detaches both engines and cancels the timer. On success the same steps
 * as after registration run: user stored, push alias set, login and this screen closed,
 * MainActivity opened.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.AuthorBindCallBack;
import com.galsatra.jianzhi.callback.GetCodeCallBack;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.AuthorBindEngine;
import com.galsatra.jianzhi.module.GetCodeEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**
 * 授权绑定已有账号
 *
 */
public class AuthorBindingMobileActivity extends BaseActivity implements View.OnClickListener, GetCodeCallBack, AuthorBindCallBack {

    private TopBarView topBarView;
    private EditText etMobile, etCode;
    private Button btnGetCode, btnRegister;
    /**
     * Both engines live as long as the activity and are reused for every request.
     */
    private AuthorBindEngine authorBindEngine = new AuthorBindEngine();
    private GetCodeEngine getCodeEngine = new GetCodeEngine();

    public String open_info;
    private String open_id;
    /**
     * Defaults to 0 when the caller put no new_auth_type extra.
     */
    private int new_auth_type;//授权登录方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_bind);
        // 60,000 ms total in 1,000 ms ticks; created before any click can reach countDown.start()
        // in getCode().
        countDown = new CountDown(60 * 1000, 1 * 1000);
        open_id = getIntent().getStringExtra("open_id");
        open_info = getIntent().getStringExtra("open_info");
        new_auth_type = getIntent().getIntExtra("new_auth_type",0);

        ZLog.e("AuthorBindingMobileActivity", "open_info="+open_info);

        initTopBar();
        initView();
        initEvent();
        // Views are looked up before listeners and callbacks are attached, so every handler finds
        // them set.
        registers();
    }

    private void registers() {
        getCodeEngine.register(this);
        authorBindEngine.register(this);
    }

    private void initEvent() {
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.register_mobile);
        etCode = (EditText) findViewById(R.id.register_code);
        btnGetCode = (Button) findViewById(R.id.register_btn_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        // The layout's button id is reused; only its label is changed to the bind wording.
        btnRegister.setText("立即绑定");
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.register_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("绑定已有账号");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn_code:
                getCode();
                break;
            case R.id.btn_register:
                bind();
                break;
            default:
                break;
        }
    }

    /**
     * 立即绑定
     */
    private void bind() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Unlike registration, no password is asked for; an empty mobile or code after trimming is
        // rejected.
        if (TextUtil.isEmpty(mobile) || TextUtil.isEmpty(code)) {
            ToastUtil.getInstance().showToast("请完善信息");
            return;
        }
        // Dismissed in sendRegister when the bind result arrives.
        showLoading("正在绑定");
        // Values are passed as arguments rather than set as engine fields; open_id and open_info
        // may be null if the extras were missing.
        authorBindEngine.sendAuthorBind(mobile,code,open_id,open_info,new_auth_type);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast("请输入手机号");
            return;
        }
        getCodeEngine.mobile = mobile;
        // type_id "2" is the code type for binding; registration uses "1".
        getCodeEngine.type_id = "2";
        getCodeEngine.jumpGetCode();
        // Started right after sending, so the button locks at once; a failed request cancels it in
        // sendGetCode.
        countDown.start();
    }

    @Override
    public void sendRegister(int status, UserInfo info) {
        dismissLoading();
        if (status == 1) {
            ZooerApp.getAppSelf().resetTokenNoUser();
            UserInfoManager.getInstance().updateUserInfo(info);
            // 设置推送别名
            JPushUtils.setAlias(info.id);
            //关闭登录页
            LoginActivity.instance.finish();
            //跳转首页
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ToastUtil.getInstance().showToast(info.msg);
        }
    }

    /**
     * 获取验证码回调
     */
    @Override
    public void sendGetCode(int status, String msg) {
        if (status == 1) {
            /**状态发送成功*/
            ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
        } else {
            /**请求失败，重置获取按钮*/
            if (countDown != null) {
                // cancel() skips onFinish, so the button is restored by hand.
                countDown.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops engine callbacks and timer ticks from reaching this activity's views after it is
        // destroyed.
        unregister();
        if (countDown != null)
            countDown.cancel();
        super.onDestroy();
    }

    private void unregister(){
        if (getCodeEngine!= null)
            getCodeEngine.unregister(this);
        if (authorBindEngine!= null)
            authorBindEngine.unregister(this);
    }


    private CountDown countDown;
    class CountDown extends CountDownTimer {
        public CountDown(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Milliseconds are cut to whole seconds, e.g. 42,700 ms shows "(42s)".
            btnGetCode.setText("重新获取" + "(" + l / 1000 + "s" + ")");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
        }
    }
}
