/*
 * Changes the payment password. sendModifyPayPwd posts the old and new pay passwords with the
 * session token. BaseEngine then calls the failure or success hook, and the result goes to each
 * ModifyPayPwdCallback through notifyDataChanged as a code and message pair.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ModifyPayPwdCallback;
import com.galsatra.jianzhi.json.ModifyPayPwdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.SecureUtils;

import okhttp3.Call;

public class ModifyPayPwdEngine extends BaseEngine<ModifyPayPwdCallback> {
    private static final String url = "api/public/password/update_pay_password";

    public void sendModifyPayPwd(String pwd, String new_pay_pwd) {
        RequestEntity entity = new RequestEntity();
        ModifyPayPwdRequestJson json = new ModifyPayPwdRequestJson();
        // The current pay password is run through SecureUtils.md5Encode; new_pay_pwd on the next
        // line is copied unchanged.
        json.pay_pwd = SecureUtils.md5Encode(pwd);
        json.new_pay_pwd = new_pay_pwd;
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ModifyPayPwdCallback>() {
            @Override
            public void call(ModifyPayPwdCallback callback) {
                // A network failure is reported with the local code -1001 and a fixed message, in
                // place of a server response.
                callback.sendModifyPayPwd(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // The response is parsed once on the callback path, and every listener receives the same
        // code and msg from it.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<ModifyPayPwdCallback>() {
            @Override
            public void call(ModifyPayPwdCallback callback) {
                callback.sendModifyPayPwd(responseJson.code, responseJson.msg);
            }
        });
    }
}
