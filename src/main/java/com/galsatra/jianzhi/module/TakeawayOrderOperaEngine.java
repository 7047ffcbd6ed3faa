/*
 * Applies an operation, given as a status value, to one takeout order and reports the server's
 * code and message to TakeawayOrderOperaCallback. sendTakeawayOrderOpera sends the token, the
 * order id and the status in one posted request. The overrides pass on either a fixed failure code
 * or the fields parsed into ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.TakeawayOrderOperaCallback;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.json.TakeawayOrderOperaRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 外卖订单操作引擎
 */
public class TakeawayOrderOperaEngine extends BaseEngine<TakeawayOrderOperaCallback> {
    private final static String url = "api/jianzhi/takeout/takeout_operate";

    /**
     * status is an int passed through unchanged; the code here does not limit it to any set of
     * values.
     */
    public void sendTakeawayOrderOpera(String takeout_id,int status) {
        RequestEntity requestEntity = new RequestEntity();
        TakeawayOrderOperaRequestJson takeawayOrderOperaRequestJson = new TakeawayOrderOperaRequestJson();
        takeawayOrderOperaRequestJson.token = UserInfoManager.getInstance().getToken();
        takeawayOrderOperaRequestJson.takeout_id=  takeout_id;
        takeawayOrderOperaRequestJson.status = status;
        // The body is encoded only after the token, takeout_id and status are all set.
        requestEntity.requestBody = takeawayOrderOperaRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<TakeawayOrderOperaCallback>() {
            @Override
            public void call(TakeawayOrderOperaCallback callback) {
                // -1001 with the network message marks a failed request; the exception is dropped.
                callback.sendTakeawayOrderOpera(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // Only code and msg reach the callback; the order's new state is not returned through this
        // engine.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<TakeawayOrderOperaCallback>() {
            @Override
            public void call(TakeawayOrderOperaCallback callback) {
               if(shareResponseJson != null){
                   callback.sendTakeawayOrderOpera(shareResponseJson.code,shareResponseJson.msg);

               }
            }
        });
    }
}
