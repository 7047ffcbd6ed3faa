/*
 * Resets the payment password. It sends the user's token, a verification code and the new
 * pay_password to the forget_pay_password endpoint, and the server's code and message go to each
 * registered FindPayPwdCallback.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.FindPayPwdCallback;
import com.galsatra.jianzhi.json.FindPayPwdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class FindPayPwdEngine extends BaseEngine<FindPayPwdCallback> {
    private static final String url = "api/public/password/forget_pay_password";

    /**
     * code and pay_password are sent as given; no length or format check is made here.
     */
    public void sendFindPayPwd(String code, String pay_password) {
        RequestEntity requestEntity = new RequestEntity();
        FindPayPwdRequestJson requestJson = new FindPayPwdRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.code = code;
        requestJson.pay_password = pay_password;
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // Any failure, including a request body that fails to parse, is reported as -1001.
        notifyDataChanged(new CallbackHelper.Caller<FindPayPwdCallback>() {

            @Override
            public void call(FindPayPwdCallback callback) {
                callback.sendFindPayPwd(-1001, "请求失败,请检查网络");
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // The parsed code and msg go to the listeners unchanged.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);

        notifyDataChanged(new CallbackHelper.Caller<FindPayPwdCallback>() {

            @Override
            public void call(FindPayPwdCallback callback) {
                if (responseJson != null) {
                    callback.sendFindPayPwd(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
