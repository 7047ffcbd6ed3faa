/*
 * Sends an apply request for one part-time posting and reports the server's code and message to
 * registered ApplyCallback listeners. sendApply fills a request with the posting id and the stored
 * token and posts it, and the base class then calls one of the two overrides, which fan the
 * outcome out through notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.ApplyCallback;
import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.json.ApplyRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class ApplyEngine extends BaseEngine<ApplyCallback> {

    private static final String url = "api/jianzhi/user/pluralism_apply";

    /**
     * The token is read when the call is made, so a login must already have stored one.
     */
    public void sendApply(String pluralism_id){
        RequestEntity entity = new RequestEntity();
        ApplyRequestJson json = new ApplyRequestJson();
        json.pluralism_id = pluralism_id;
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        // The relative path is turned into a full address by the base class before posting.
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ApplyCallback>() {
            @Override
            public void call(ApplyCallback param) {
                // A local code of -1001 marks a network or transport failure, which listeners can
                // tell apart from codes sent by the server.
                param.sendApply(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String t) {
        // Only code and msg are read from the parsed reply; it is declared final so the anonymous
        // caller can capture it.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(t);
        notifyDataChanged(new CallbackHelper.Caller<ApplyCallback>() {
            @Override
            public void call(ApplyCallback param) {
                param.sendApply(responseJson.code, responseJson.msg);
            }
        });
    }
}
