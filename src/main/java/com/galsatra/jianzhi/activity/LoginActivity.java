/*
 * Signs the user in either with a mobile number and password through LoginEngine, or with a
 * third-party account authorized through AuthLogin and then checked by AuthorLoginEngine. Both
 * paths end the same way on resultCode 1: ZooerApp.resetTokenNoUser is called, the returned
 * UserInfo is stored, and the push alias is set to the user id. Then MainActivity opens unless the
 * screen was launched with isBack true, and the activity finishes. A third-party reply of 201
 * hands the platform id, exported data and type codes to AuthorBindingActivity instead. The static
 * instance and the single AuthLogin callback slot both point at the newest LoginActivity.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.Hashon;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.AuthorLoginCallBack;
import com.galsatra.jianzhi.callback.LoginCallBack;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.AuthorLoginEngine;
import com.galsatra.jianzhi.module.LoginEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.galsatra.share.utils.AuthLogin;
import com.rallenor.jianzhi.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallBack,
        AuthLogin.AuthLoginCallBack, AuthorLoginCallBack {
    private ImageView imgQQ, imgWeiXin, imgWeiBo;
    private TextView tvForgetPwd;
    private EditText etMobile, etPwd;
    private Button btnLogin;

    private TopBarView topBarView;

    private LoginEngine loginEngine = new LoginEngine();
    private AuthorLoginEngine authorLoginEngine = new AuthorLoginEngine();
    /**
     * Set per platform in onClick (2, 4 or 3) and only forwarded to the binding screen.
     */
    private int from_type;

    /**
     * Filled by authLoginSuccess and reused if the server answers 201.
     */
    private String open_id;
    public String open_info;
    //    第三方登录平台
    private int new_auth_type;

    /**
     * Intent key. When true, a successful login just finishes back to the caller instead of
     * opening MainActivity, and the top bar shows icon_login_close.
     */
    public static final String isBackKey = "isBack";
    private boolean isBackValue = false;
    public static LoginActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read before initTopBar, which checks isBackValue to choose the back icon.
        isBackValue = getIntent().getBooleanExtra(isBackKey, false);
        // Even if this calls finish(), onCreate keeps running, so the views are still bound and
        // the engines registered.
        dealWithNoToken();
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    /**
     * //未登录就进入了登录页面，拿不到token
     */
    private void dealWithNoToken() {
        // Recorded first so onDestroy can tell whether this activity still owns the AuthLogin
        // callback.
        instance=this;
        boolean isFinishAll = getIntent().getBooleanExtra("user_unlogin", false);
        ZLog.d("user_unlogin", isFinishAll + "");
        // When launched with "user_unlogin" true, an EXIT_APP broadcast with the default category
        // is sent for any receiver registered for that action.
        if (isFinishAll) {
            Intent intent = new Intent();
            intent.setAction("com.rallenor.jianzhi.action.EXIT_APP");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(intent);
        }
        // A stored non-empty token skips login entirely.
        if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            //已经有了token 进入主界面
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void registers() {
        loginEngine.register(this);
        authorLoginEngine.register(this);
        // AuthLogin is a singleton with one callback slot, so this replaces the callback of any
        // earlier LoginActivity.
        AuthLogin.getInstance().setAuthLoginCallBack(this);
    }

    private void initEvent() {
        tvForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        imgQQ.setOnClickListener(this);
        imgWeiXin.setOnClickListener(this);
        imgWeiBo.setOnClickListener(this);
    }

    private void initView() {
        imgQQ = (ImageView) findViewById(R.id.img_qq);
        imgWeiXin = (ImageView) findViewById(R.id.img_weixin);
        imgWeiBo = (ImageView) findViewById(R.id.img_weibo);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        etMobile = (EditText) findViewById(R.id.login_et_mobile);
        etPwd = (EditText) findViewById(R.id.login_et_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.login_topbar);
        topBarView.setActivity(this);
        // Back is hidden first. The isBack check below only swaps the back image.
        topBarView.hiddenBack();
        topBarView.setTitle("登录");
        topBarView.setTvRight("注册");
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        if (isBackValue) {
            topBarView.setBackImg(R.drawable.icon_login_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
            //            微信登录
            case R.id.img_weixin:
                // new_auth_type (1, 2 or 3) is what the server receives. from_type is kept only
                // for the binding screen.
                new_auth_type = 1;
                from_type = 2;
                showLoading("登录中");
                // An existing authorization is removed so that authorize is asked to run again
                // rather than reuse the stored one.
                if (AuthLogin.isAuthValid(Wechat.NAME)) {
                    //如果已经授权了就删除验证再重新验证?
                    AuthLogin.getInstance().removeAuthorize(Wechat.NAME);
                }
                AuthLogin.getInstance().authorize(LoginActivity.this, Wechat.NAME);
                break;
            //            QQ登录
            case R.id.img_qq:
                new_auth_type = 2;
                from_type = 4;
                showLoading("登录中");
                if (AuthLogin.isAuthValid(QQ.NAME)) {
                    //如果已经授权了就删除验证再重新验证?
                    AuthLogin.getInstance().removeAuthorize(QQ.NAME);
                }
                AuthLogin.getInstance().authorize(LoginActivity.this, QQ.NAME);
                break;

            //            新浪微博登录
            case R.id.img_weibo:
                from_type = 3;
                new_auth_type = 3;
                showLoading("登录中");
                if (AuthLogin.isAuthValid(SinaWeibo.NAME)) {
                    //如果已经授权了就删除验证再重新验证?
                    AuthLogin.getInstance().removeAuthorize(SinaWeibo.NAME);
                }
                AuthLogin.getInstance().authorize(LoginActivity.this, SinaWeibo.NAME);
                break;


            default:
                break;
        }
    }

    private void login() {
        String mobile = etMobile.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // A blank mobile number or password returns silently with no message.
        if (TextUtil.isEmpty(mobile)) {
            return;
        }
        if (TextUtil.isEmpty(pwd)) {
            return;
        }
        // The credentials are passed as engine fields, so they must be set before sendLogin.
        loginEngine.username = mobile;
        loginEngine.password = pwd;
        loginEngine.sendLogin();
        // Dismissed in sendLogin, or in onPause if the activity leaves the foreground first.
        showLoading("正在登录");
    }

    @Override
    public void sendLogin(int resultCode, String resultMsg, UserInfo data) {
        dismissLoading();
        if (resultCode == 1) {
            ZooerApp.getAppSelf().resetTokenNoUser();
            UserInfoManager.getInstance().updateUserInfo(data);
            JPushUtils.setAlias(data.id);
            // With isBack set, finishing returns to whichever screen asked for login.
            if (!isBackValue) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            ToastUtil.getInstance().showToast(resultMsg);
        }
    }

    /**
     * 第三方登录成功
     */
    @Override
    public void authLoginSuccess(PlatformDb platformDb) {
        // The indicator is dismissed here, before the server check, so the request in
        // sendAuthorLogin runs without it.
        dismissLoading();
        open_id = platformDb.getUserId();
        open_info = platformDb.exportData();

        Hashon hashon = new Hashon();
        // The exported platform data is parsed back into a map only so its key names can be
        // logged.
        HashMap map = hashon.fromJson(open_info);
        StringBuffer stringBuffer = new StringBuffer();
        for (Object entry : map.entrySet()) {
            // only the keys are logged, the values hold the platform tokens
            stringBuffer.append(((Map.Entry) entry).getKey());
            stringBuffer.append('\n');
        }
        ZLog.d("sharesdk", stringBuffer.toString());
        // The reply arrives in sendAuthorLogin.
        authorLoginEngine.sendAuthorLogin(open_id, new_auth_type);
    }

    @Override
    public void authLoginCancel() {
    }

    @Override
    public void authLoginFail(Throwable throwable) {
    }

    /**
     * 第三方登录接口回调
     */
    @Override
    public void sendAuthorLogin(int resultCode, String resultMsg, UserInfo data) {
        // Same success handling as sendLogin.
        if (resultCode == 1) {
            ZooerApp.getAppSelf().resetTokenNoUser();
            UserInfoManager.getInstance().updateUserInfo(data);
            JPushUtils.setAlias(data.id);
            if (!isBackValue) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else if (resultCode == 201) {
//            跳账号绑定页面
            Intent intent = new Intent(LoginActivity.this, AuthorBindingActivity.class);
            intent.putExtra("from_type", from_type);
            intent.putExtra("open_id", open_id);
            intent.putExtra("open_info", open_info);
            intent.putExtra("new_auth_type", new_auth_type);
            startActivity(intent);
        } else {
            ToastUtil.getInstance().showToast(resultMsg);
        }
    }

    @Override
    protected void onDestroy() {
        unregister();
        // The callback is cleared only when this is still the newest instance, so destroying an
        // older LoginActivity does not remove a newer one's registration.
        if (instance == this) {
            AuthLogin.getInstance().setAuthLoginCallBack(null);
        }
        super.onDestroy();
    }

    private void unregister() {
        if (loginEngine != null) {
            loginEngine.unregister(this);
        }
        if (authorLoginEngine != null) {
            authorLoginEngine.unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading indicator whenever the activity leaves the foreground.
        dismissLoading();
    }
}
