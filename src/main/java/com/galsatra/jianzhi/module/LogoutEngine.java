/*
 * Logs the current user out on the server, sending the token from UserInfoManager, and reports the
 * status to LogoutCallBack listeners through jumpLogout. Unlike the other engines shown, results
 * are dispatched with notifyDataChangedInMainThread rather than notifyDataChanged. Only a code and
 * message are returned: -1001 with a network-error message on failure, or the parsed code and msg
 * on success.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.LogoutCallBack;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class LogoutEngine extends BaseEngine<LogoutCallBack> {

    private static final String logout_url = "api/jianzhi/user/login_out";

    public String token;

    public void jumpLoginOut(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson json = new ShareRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(logout_url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        // Failure and success both use the main-thread variant, so listeners get the same dispatch
        // path however the request ends.
        notifyDataChangedInMainThread(new CallbackHelper.Caller<LogoutCallBack>() {
            @Override
            public void call(LogoutCallBack callback) {
                callback.jumpLogout(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(json);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<LogoutCallBack>() {
            @Override
            public void call(LogoutCallBack callback) {
                if (responseJson != null) {
                    callback.jumpLogout(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
