/*
 * Sends a change-login-password request and reports the server's answer to the registered
 * ModifyLoginPwdCallback listeners. sendModifyLoginPwd builds the JSON body with the current
 * session token and posts it through BaseEngine's postRequest. BaseEngine then calls either
 * onRequestFailed or onRequestSuccess, and each one passes the result to the listeners with
 * notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ModifyLoginPwdCallback;
import com.galsatra.jianzhi.json.ModifyLoginPwdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.SecureUtils;

import okhttp3.Call;

public class ModifyLoginPwdEngine extends BaseEngine<ModifyLoginPwdCallback> {
    private static final String url = "api/public/password/update_login_pwd";

    public void sendModifyLoginPwd(String pwd, String new_pwd) {
        RequestEntity entity = new RequestEntity();
        ModifyLoginPwdRequestJson json = new ModifyLoginPwdRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        // The old password goes through SecureUtils.md5Encode, while new_pwd on the next line is
        // set exactly as it was passed in.
        json.original_pwd = SecureUtils.md5Encode(pwd);
        json.new_pwd = new_pwd;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ModifyLoginPwdCallback>() {
            @Override
            public void call(ModifyLoginPwdCallback callback) {
                // -1001 is the local code for a transport failure, so listeners can tell it apart
                // from codes the server returns; the message is fixed network-error text for the
                // user.
                callback.modifyLoginPwd(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // Only code and msg are read from the parsed response; it is declared final so the
        // anonymous Caller can capture it.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<ModifyLoginPwdCallback>() {
            @Override
            public void call(ModifyLoginPwdCallback callback) {
                if (responseJson != null) {
                    callback.modifyLoginPwd(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
