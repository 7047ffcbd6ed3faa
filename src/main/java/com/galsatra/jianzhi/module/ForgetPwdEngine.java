/*
 * Resets the login password: the username, the new password and a verification code are sent to
 * forget_login_password. The server's code and message go to each registered ForgetPwdCallback.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ForgetPwdCallback;
import com.galsatra.jianzhi.json.ForgetPwdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class ForgetPwdEngine extends BaseEngine<ForgetPwdCallback> {

    private static final String url = "api/public/login/forget_login_password";

    /**
     * Unlike the other engines in this package, this request JSON carries no token.
     */
    public void sendForgetPwd(String username, String password, String code) {
        RequestEntity requestEntity = new RequestEntity();
        ForgetPwdRequestJson requestJson = new ForgetPwdRequestJson();
        requestJson.username = username;
        requestJson.password = password;
        requestJson.code = code;
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // Any failure is reported as -1001 with the "request failed, please check network"
        // message.
        notifyDataChanged(new CallbackHelper.Caller<ForgetPwdCallback>() {

            @Override
            public void call(ForgetPwdCallback callback) {
                callback.sendForgetPwd(-1001, "请求失败,请检查网络");
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // Code and msg are passed straight through, and listeners judge success by the server's
        // code.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);

        notifyDataChanged(new CallbackHelper.Caller<ForgetPwdCallback>() {

            @Override
            public void call(ForgetPwdCallback callback) {
                callback.sendForgetPwd(responseJson.code, responseJson.msg);
            }
        });
    }
}
