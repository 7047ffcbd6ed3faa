/*
 * Asks the server to delete one published help order, sent as its help_id together with the user's
 * token. The server's code and message go to each registered DeletePublishOrderCallback, and
 * failures become code -1001.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.DeletePublishOrderCallback;
import com.galsatra.jianzhi.json.DeletePublishOrderRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class DeletePublishOrderEngine extends BaseEngine<DeletePublishOrderCallback> {
    private static final String url = "api/jianzhi/order/delete_help_order";

    /**
     * help_id goes into the request JSON as given, and postRequest later turns the encoded JSON
     * into form fields.
     */
    public void deletePublishOrder(String help_id) {
        RequestEntity requestEntity = new RequestEntity();
        DeletePublishOrderRequestJson requestJson = new DeletePublishOrderRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.help_id = help_id;
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // The failure message here is only "request failed", without the network hint that the
        // other engines add.
        notifyDataChanged(new CallbackHelper.Caller<DeletePublishOrderCallback>() {

            @Override
            public void call(DeletePublishOrderCallback callback) {
                callback.deletePublishOrder(-1001, "请求失败");
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // The response is parsed on the thread that delivers it, before any listener is notified.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);

        notifyDataChanged(new CallbackHelper.Caller<DeletePublishOrderCallback>() {

            @Override
            public void call(DeletePublishOrderCallback callback) {
                if (responseJson != null) {
                    callback.deletePublishOrder(responseJson.code, responseJson.msg);
                }
            }
        });
    }


}
