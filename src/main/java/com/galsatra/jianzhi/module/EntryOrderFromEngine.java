/*
 * Requests the order-source list from the getOrderFrom endpoint with only the token in the body.
 * The parsed EntryOrderFromResponseJson goes to each registered EntryOrderCallback through
 * sendOrderFrom.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.EntryOrderCallback;
import com.galsatra.jianzhi.json.EntryOrderFromResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class EntryOrderFromEngine extends BaseEngine<EntryOrderCallback>{

    private static final String add_order_from_url = "api/jianzhi/add_order/getOrderFrom";

    /**
     * Takes no arguments: the body is the same token-only ShareRequestJson used for check-in.
     */
    public void sendOrderFrom() {

        RequestEntity requestEntity = new RequestEntity();
        ShareRequestJson callJson = new ShareRequestJson();
        callJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = callJson.encodeRequest();
        requestEntity.url = buildUrl(add_order_from_url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<EntryOrderCallback>() {

            @Override
            public void call(EntryOrderCallback callback) {
                // Failure is marked by code -1001 and a null response object, while success passes
                // the parsed object.
                callback.sendOrderFrom(-1001, "请求失败,请检查网络",null);
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // Listeners receive code, msg and the parsed object together, so they can read the source
        // list directly.
        final EntryOrderFromResponseJson responseJson = new EntryOrderFromResponseJson();
        responseJson.parse(response);

        notifyDataChanged(new CallbackHelper.Caller<EntryOrderCallback>() {
            @Override
            public void call(EntryOrderCallback callback) {
                callback.sendOrderFrom(responseJson.code, responseJson.msg, responseJson);
            }
        });
    }
}
