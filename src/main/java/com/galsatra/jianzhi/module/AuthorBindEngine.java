/*
 * Binds a third-party login identity to an account and reports the resulting user record to
 * AuthorBindCallBack listeners. sendAuthorBind posts the username, code, open id and info and the
 * auth type, and the base class then routes the reply to one of the overrides, both of which
 * notify through sendRegister.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.AuthorBindCallBack;
import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.json.AuthorBindRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class AuthorBindEngine extends BaseEngine<AuthorBindCallBack> {

    private static final String url = "api/public/reg/authorization";

    /**
     * No token is sent, since this call runs before the user is signed in.
     */
    public void sendAuthorBind(String username,String code,String open_id,String open_info,int type){
        RequestEntity entity = new RequestEntity();
        AuthorBindRequestJson json = new AuthorBindRequestJson();
        json.username = username;
        json.code = code;
        json.open_id = open_id;
        json.type = type;
        json.open_info = open_info;
        // client_type is fixed at 1 for every bind request.
        json.client_type = 1;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // A failure still yields a non-null UserInfo, carrying only the message, so listeners can
        // show userInfo.msg without a null check.
        final UserInfo userInfo = new UserInfo();
        userInfo.msg = "请求失败,请检查网络";
        notifyDataChanged(new CallbackHelper.Caller<AuthorBindCallBack>() {
            @Override
            public void call(AuthorBindCallBack param) {
                param.sendRegister(-1001,userInfo);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String t) {
       final UserInfo userInfo = new UserInfo();
        // The code passed to listeners is read from the parsed UserInfo itself.
        userInfo.parse(t);
        notifyDataChanged(new CallbackHelper.Caller<AuthorBindCallBack>() {
            @Override
            public void call(AuthorBindCallBack param) {
                if (userInfo != null) {
                    param.sendRegister(userInfo.code, userInfo);
                }
            }
        });
    }
}
