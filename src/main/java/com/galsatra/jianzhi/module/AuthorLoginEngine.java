/*
 * Logs in with a third-party open id and reports the outcome to AuthorLoginCallBack listeners.
 * sendAuthorLogin posts the open id, auth type and a fixed client type, and the base class then
 * routes the reply to one of the overrides, which notify every listener with a code, a message and
 * the user record.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.AuthorLoginCallBack;
import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.json.AuthorLoginRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class AuthorLoginEngine extends BaseEngine<AuthorLoginCallBack> {

    private static final String url = "api/public/login/auth_login";

    public void sendAuthorLogin(String open_id,int auth_type){
        RequestEntity entity = new RequestEntity();
        AuthorLoginRequestJson json = new AuthorLoginRequestJson();
        // The client type is always 1, the same value the bind engine sends.
        json.client_type = 1;
        json.auth_type = auth_type;
        json.open_id = open_id;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<AuthorLoginCallBack>() {
            @Override
            public void call(AuthorLoginCallBack param) {
                // Unlike the bind engine, a failure passes a null UserInfo, so listeners need a
                // null check before using the user record.
                param.sendAuthorLogin(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String t) {
        final UserInfo userInfo = new UserInfo();
        // The parsed reply supplies the code, the message and the user record that go to
        // listeners.
        userInfo.parse(t);
        notifyDataChanged(new CallbackHelper.Caller<AuthorLoginCallBack>() {
            @Override
            public void call(AuthorLoginCallBack param) {
                if (userInfo != null) {
                    param.sendAuthorLogin(userInfo.code, userInfo.msg, userInfo);
                }
            }
        });
    }
}
