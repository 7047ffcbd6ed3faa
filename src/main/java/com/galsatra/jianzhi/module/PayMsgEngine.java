/*
 * Fetches payment information for a help order. sendGetPayMsg posts help_id with the token. The
 * result is parsed into PayMsgResponseJson and passed to PayMsgCallback listeners with its code
 * and message; a network failure is reported as -1001 with a null response.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.PayMsgCallback;
import com.galsatra.jianzhi.json.PayMsgRequestJson;
import com.galsatra.jianzhi.json.PayMsgResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class PayMsgEngine extends BaseEngine<PayMsgCallback> {
    private static final String url = "api/jianzhi/order/pay_info";

    public void sendGetPayMsg(String help_id) {
        RequestEntity entity = new RequestEntity();
        PayMsgRequestJson json = new PayMsgRequestJson();
        // help_id is sent without an empty check, so an empty id still reaches the server, and the
        // server's answer decides the outcome.
        json.help_id = help_id;
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<PayMsgCallback>() {
            @Override
            public void call(PayMsgCallback callback) {
                // Listeners get null as the third argument here and must test the code before
                // using it.
                callback.sendGetPayMsg(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // The response is parsed before notification, so each listener sees the same parsed
        // object.
        final PayMsgResponseJson responseJson = new PayMsgResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<PayMsgCallback>() {
            @Override
            public void call(PayMsgCallback callback) {
                if (responseJson != null) {
                    callback.sendGetPayMsg(responseJson.code, responseJson.msg, responseJson);

                }
            }
        });
    }
}
