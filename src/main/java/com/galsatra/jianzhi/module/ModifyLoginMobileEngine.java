/*
 * Submits a new login username (new_username) for the current account, together with the password,
 * a code and the user's token, to the update_login_username endpoint. The result goes to
 * ModifyLoginMobileCallback listeners through modifyLoginMobile. Only a status code and message
 * are reported: -1001 with a network-error message on failure, or the code and msg parsed into a
 * ShareResponseJson on success.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ModifyLoginMobileCallback;
import com.galsatra.jianzhi.json.ModifyLoginMobileRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class ModifyLoginMobileEngine extends BaseEngine<ModifyLoginMobileCallback> {

    private static final String url = "api/public/password/update_login_username";
    /**
     * All three arguments are copied without any check here, so rejecting an empty or wrong value
     * is left to whatever handles the request. The outcome reaches the caller only as a code and
     * msg through the callback.
     */
    public void modifyLoginMobile(String new_username,String password,String code){
        RequestEntity entity = new RequestEntity();
        ModifyLoginMobileRequestJson json = new ModifyLoginMobileRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        json.new_username = new_username;
        json.password = password;
        json.code = code;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<ModifyLoginMobileCallback>() {
            @Override
            public void call(ModifyLoginMobileCallback callback) {
                callback.modifyLoginMobile(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final ShareResponseJson responseJson  = new ShareResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<ModifyLoginMobileCallback>() {
            @Override
            public void call(ModifyLoginMobileCallback callback) {
                callback.modifyLoginMobile(responseJson.code, responseJson.msg);
            }
        });
    }
}
