/*
 * Sends a grab request for one takeout order, named by takeout_id and carrying the current user's
 * token, and reports the outcome to GrapOrderCallback listeners through sendGrapOrder. Only a
 * status code and message come back. A failure gives -1001 with a network-error message. A success
 * gives the code and msg parsed from a ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GrapOrderCallback;
import com.galsatra.jianzhi.json.GrapOrderRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GrapOrderEngine extends BaseEngine<GrapOrderCallback> {

    private static final String url = "api/jianzhi/takeout/grab";
    public void sendGrapOrder(String takeout_id){
        RequestEntity entity = new RequestEntity();
        GrapOrderRequestJson json = new GrapOrderRequestJson();
        // takeout_id is copied as given, with no emptiness check, so a null or empty id is still
        // sent and any rejection can only come back through the callback's code and msg.
        json.takeout_id = takeout_id;
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<GrapOrderCallback>() {
            @Override
            public void call(GrapOrderCallback callback) {
                callback.sendGrapOrder(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final ShareResponseJson responseJson  = new ShareResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<GrapOrderCallback>() {
            @Override
            public void call(GrapOrderCallback callback) {
                if(responseJson != null){
                    callback.sendGrapOrder(responseJson.code,responseJson.msg);
                }
            }
        });
    }
}
