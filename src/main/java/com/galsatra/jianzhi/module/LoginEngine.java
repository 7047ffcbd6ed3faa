/*
 * Sends a password login request and hands the result to every registered LoginCallBack. sendLogin
 * copies the public username and password fields into a LoginRequestJson, encodes it and posts it
 * through the BaseEngine helpers. The two overrides then turn either a failed call or a reply body
 * into a single sendLogin callback.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.LoginCallBack;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.json.LoginRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 手机号密码登录. No token is sent; the reply's user carries the new one.
 */
public class LoginEngine extends BaseEngine<LoginCallBack> {
    private static final String url = "api/public/login/login";

    /**
     * Read only inside sendLogin, so both must be set before each call; they are copied into the
     * request without any null or empty check.
     */
    public String username;
    public String password;

    public void sendLogin() {
        RequestEntity entity = new RequestEntity();
        LoginRequestJson json = new LoginRequestJson();
        json.username = username;
        json.password = password;
        // Android 1
        json.client_type = 1;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<LoginCallBack>() {
            @Override
            public void call(LoginCallBack callback) {
                // -1001 marks a local failure and comes with a null user, so listeners must test
                // the code before using the third argument; the exception itself is dropped.
                callback.sendLogin(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // Built fresh on every reply and declared final so the anonymous Caller can capture it.
        final UserInfo userInfo = new UserInfo();
        userInfo.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<LoginCallBack>() {
            @Override
            public void call(LoginCallBack callback) {
                // The parsed code and msg are passed on unchanged, so a rejection from the server
                // also arrives here, still with a non-null UserInfo.
                callback.sendLogin(userInfo.code, userInfo.msg, userInfo);
            }
        });
    }
}
