/*
 * Sends a push-setting request that carries only the user token, and reports the code, the message
 * and the returned status to SetGrapOrderStatusCallback. No target value is sent, so the caller
 * learns the resulting setting from the status in the reply.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetGrapOrderStatusCallback;
import com.galsatra.jianzhi.json.SetGrapOrderStatusResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 设置抢单推送状态引擎
 */
public class SetGrapOrderStatusEngine extends BaseEngine<SetGrapOrderStatusCallback> {
    private final static String url = "api/jianzhi/takeout/set_push";

    public void sendSetGragOrderStatus() {
        RequestEntity requestEntity = new RequestEntity();
        // Only the token is set, so the generic ShareRequestJson carries the whole request.
        ShareRequestJson shareRequestJson = new ShareRequestJson();
        shareRequestJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = shareRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetGrapOrderStatusCallback>() {
            @Override
            public void call(SetGrapOrderStatusCallback callback) {
                // Failure reports status 0; callers must check for the -1001 code before trusting
                // the status.
                callback.setGrapOrderStatus(-1001,"请求失败,请检查网络",0);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final SetGrapOrderStatusResponseJson setGrapOrderStatusResponseJson = new SetGrapOrderStatusResponseJson();
        // status is read from the parsed reply and passed on together with code and msg.
        setGrapOrderStatusResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetGrapOrderStatusCallback>() {
            @Override
            public void call(SetGrapOrderStatusCallback callback) {
                if(setGrapOrderStatusResponseJson != null){
                    callback.setGrapOrderStatus(setGrapOrderStatusResponseJson.code,setGrapOrderStatusResponseJson.msg,setGrapOrderStatusResponseJson.status);
                }
            }
        });
    }
}
