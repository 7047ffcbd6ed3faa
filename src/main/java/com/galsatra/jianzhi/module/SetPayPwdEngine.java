/*
 * Sends a new payment password for the logged-in user and reports the server's code and message to
 * SetPayPwdCallback. sendSetPayPwd puts the token and password into the request body and posts it.
 * The overrides map a failure to a fixed code, and a reply to the fields parsed into
 * ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetPayPwdCallback;
import com.galsatra.jianzhi.json.SetPayPwdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 设置支付密码引擎
 */
public class SetPayPwdEngine extends BaseEngine<SetPayPwdCallback> {
    private final static String url = "api/public/password/set_pay_password";

    /**
     * pay_pwd is placed in the body as given; no length or format check is made here.
     */
    public void sendSetPayPwd(String pay_pwd) {
        RequestEntity requestEntity = new RequestEntity();
        SetPayPwdRequestJson setPayPwdRequestJson = new SetPayPwdRequestJson();
        setPayPwdRequestJson.token = UserInfoManager.getInstance().getToken();
        setPayPwdRequestJson.pay_pwd = pay_pwd;
        // The body is encoded after both the token and pay_pwd are set.
        requestEntity.requestBody = setPayPwdRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetPayPwdCallback>() {
            @Override
            public void call(SetPayPwdCallback callback) {
                // Failure returns -1001 and the network message; the exception is not forwarded.
                callback.sendSetPayPwd(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // Code and msg are forwarded as parsed; the callback judges from them whether the password
        // was accepted.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetPayPwdCallback>() {
            @Override
            public void call(SetPayPwdCallback callback) {
                if(shareResponseJson != null){
                    callback.sendSetPayPwd(shareResponseJson.code,shareResponseJson.msg);
                }
            }
        });
    }
}
