/*
 * Registers a new account for a third-party authorization: the launching Intent supplies open_id,
 * open_info, from_type and new_auth_type, and the user enters a mobile number, SMS code and
 * password that go to RegisterEngine. GetCodeEngine sends the code with type_id "1" while a
 * 60-second CountDown locks the code button. Both engines report back through sendGetCode and
 * sendRegister once registers() has attached this activity, and onDestroy detaches them and stops
 * the timer. The tv_bind link forwards the authorization extras to AuthorBindingMobileActivity to
 * bind an existing account instead. A successful registration stores the user, sets the push
 * alias, closes the login screen and this one, and opens MainActivity.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**
 * 授权绑定（注册新账号）
 *
 */
public class AuthorBindingActivity extends BaseActivity implements View.OnClickListener, GetCodeCallBack,RegisterCallBack {

    private TopBarView topBarView;
    private EditText etMobile, etPassword, etCode;
    private Button btnGetCode, btnRegister;
    /**
     * Engines are built with the activity and reused for every click; their request fields are
     * overwritten on each submit.
     */
    private GetCodeEngine getCodeEngine = new GetCodeEngine();
    private RegisterEngine registerEngine = new RegisterEngine();

    private TextView tvBind;

    /**
     * Filled from Intent extras in onCreate; getStringExtra yields null when the caller did not
     * put the extra, and the value is passed on as is.
     */
    public String open_info;
    private String open_id;
    public int from_type;//注册来源
    public int new_auth_type;//授权登录方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 60,000 ms in total with a tick every 1,000 ms; it must exist before getCode() can call
        // start().
        countDown = new CountDown(60 * 1000, 1 * 1000);
        open_id = getIntent().getStringExtra("open_id");
        open_info = getIntent().getStringExtra("open_info");
        from_type = getIntent().getIntExtra("from_type",0);
        new_auth_type = getIntent().getIntExtra("new_auth_type",0);

        ZLog.e("AuthorBindingActivity", "open_info="+open_info);

        // initView has to run before initEvent, which sets listeners on the views it looks up;
        // registers() comes last so callbacks can find the ready views.
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    /**
     * Attaches this activity as the receiver of both engines' results; unregister() undoes it in
     * onDestroy.
     */
    private void registers() {
        getCodeEngine.register(this);
        registerEngine.register(this);
    }

    private void initEvent() {
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    private void initView() {
        tvBind = (TextView) findViewById(R.id.tv_bind);
        // The registration layout is shared with plain sign-up, so the bind-existing-account link
        // is made visible explicitly here.
        tvBind.setVisibility(View.VISIBLE);

        etMobile = (EditText) findViewById(R.id.register_mobile);
        etPassword = (EditText) findViewById(R.id.register_pwd);
        etCode = (EditText) findViewById(R.id.register_code);
        btnGetCode = (Button) findViewById(R.id.register_btn_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setText("立即绑定");
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.register_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("授权绑定");
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn_code:
                getCode();
                break;
            case R.id.btn_register:
                jumpRegister();
                break;
            case R.id.tv_bind:
                // Passes open_id, open_info and new_auth_type to the existing-account screen;
                // from_type is not forwarded.
                Intent intent = new Intent(this,AuthorBindingMobileActivity.class);
                intent.putExtra("open_id",open_id);
                intent.putExtra("open_info",open_info);
                intent.putExtra("new_auth_type",new_auth_type);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 立即注册
     */
    private void jumpRegister() {
        // Values are trimmed, so input of only spaces counts as empty and is rejected below.
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtil.isEmpty(mobile) || TextUtil.isEmpty(code) || TextUtil.isEmpty(password)) {
            ToastUtil.getInstance().showToast("请完善信息");
            return;
        }
        // Only the minimum is checked, on the trimmed text: a 5-character password stops here, a
        // 6-character one passes.
        if (password.length() < 6) {
            ToastUtil.getInstance().showToast("请设置6-16位字符");
            return;
        }
        // The loading dialog stays up until sendRegister dismisses it, on success or failure.
        showLoading("正在注册");
        // All request fields, including the authorization extras, are copied onto the engine
        // before jumpRegister() sends them.
        registerEngine.username = mobile;
        registerEngine.code = code;
        registerEngine.password = password;

        registerEngine.new_auth_type = new_auth_type;
        registerEngine.from_type = from_type;
        registerEngine.open_id = open_id;
        registerEngine.open_info = open_info;
        registerEngine.jumpRegister();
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
        // type_id "1" is the code type for registration; the bind screen uses "2".
        getCodeEngine.mobile = mobile;
        getCodeEngine.type_id = "1";
        getCodeEngine.jumpGetCode();
        // The countdown starts as soon as the request is sent, not when it succeeds; sendGetCode
        // cancels it on failure.
        countDown.start();
    }

    /**
     * 获取验证码回调
     */
    @Override
    public void sendGetCode(int status, String msg) {
        // A status of 1 means the code was sent; any other value resets the button and shows the
        // server message.
        if (status == 1) {
            /**状态发送成功*/
            ToastUtil.getInstance().showToast("验证码发送成功,请注意查收!");
        } else {
            /**请求失败，重置获取按钮*/
            if (countDown != null) {
                // cancel() does not trigger onFinish, so the button is re-enabled and relabelled
                // by hand here.
                countDown.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void sendRegister(int status, UserInfo info) {
        dismissLoading();
        // The token is reset before the returned user is stored; the push alias uses info.id, and
        // the static LoginActivity.instance is finished so back navigation does not return to
        // login.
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
            // On failure the message is read from info, so the engine has to deliver a non-null
            // UserInfo on both paths.
            ToastUtil.getInstance().showToast(info.msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the engines and cancelling the timer stops late callbacks and ticks from
        // touching this activity's views after it is gone.
        unregister();
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    private void unregister(){
        if (getCodeEngine!= null)
            getCodeEngine.unregister(this);
        if (registerEngine!= null)
            registerEngine.unregister(this);
    }


    private CountDown countDown;
    class CountDown extends CountDownTimer {
        public CountDown(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The remaining time arrives in milliseconds and is cut to whole seconds, e.g. 59,400
            // ms shows "(59s)"; the button stays disabled while ticks continue.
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
