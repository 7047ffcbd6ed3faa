/*
 * Registers an account. Callers fill the public fields and call jumpRegister, which copies them
 * into a RegisterRequestJson with a fixed client_type and posts it. The reply is parsed into a
 * UserInfo and handed to RegisterCallBack listeners through notifyDataChangedInMainThread. A
 * network failure produces a UserInfo that holds only an error message.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.RegisterCallBack;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.json.RegisterRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class RegisterEngine extends BaseEngine<RegisterCallBack> {
    private String Register_URL = "api/public/reg/reg";
    /**
     * These request inputs must be set before jumpRegister is called; an unset int field sends 0
     * and an unset string field sends null.
     */
    public String username;
    public String password;
    public String code;
    public int from_type;
    public int new_auth_type;
    public String open_id;
    public String open_info;

    public void jumpRegister() {
        RequestEntity entity = new RequestEntity();
        RegisterRequestJson json = new RegisterRequestJson();
        json.username = username;
        json.password = password;
        json.code = code;
        // client_type is fixed to 1 for every request from this engine.
        json.client_type = 1;
        json.from_type = from_type;
        // The field new_auth_type is sent under the request's auth_type name.
        json.auth_type = new_auth_type;
        json.open_id = open_id;
        json.open_info = open_info;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(Register_URL);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // A new UserInfo carries the network-error text in msg, so listeners read the message from
        // the same kind of object as on success, paired with code -1001.
        final UserInfo userInfo = new UserInfo();
        userInfo.msg = "请求失败,请检查网络";
        notifyDataChangedInMainThread(new CallbackHelper.Caller<RegisterCallBack>() {
            @Override
            public void call(RegisterCallBack back) {
                back.sendRegister(-1001,userInfo);
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        final UserInfo userInfo=new UserInfo();
        // The code passed to listeners is taken from the parsed UserInfo itself.
        userInfo.parse(response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<RegisterCallBack>() {
            @Override
            public void call(RegisterCallBack back) {
                if (userInfo!=null){
                    back.sendRegister(userInfo.code,userInfo);
                }
            }
        });
    }
}
