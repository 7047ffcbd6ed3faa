/*
 * Submits an order string with the user's token to the add-take-order endpoint. It then passes the
 * parsed response object, not only its code and message, to each registered
 * EntryOrderShopCallback. It shares that callback type with EntryOrderShopEngine, so listeners
 * receive both engines' results through sendOrderShop.
 */
package com.galsatra.jianzhi.module;

import android.util.Log;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.EntryOrderShopCallback;
import com.galsatra.jianzhi.json.EntryOrderRequestJson;
import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class EntryOrderEngine extends BaseEngine<EntryOrderShopCallback> {

    private static final String add_order_url = "api/jianzhi/add_order/addTakeOrder";

    public void sendOrder(String order) {
        // Appending an empty string makes a null order log as the text null instead of passing a
        // null message to Log.i.
        Log.i("sendOrder", order + "");
        RequestEntity requestEntity = new RequestEntity();
        EntryOrderRequestJson callJson = new EntryOrderRequestJson();
        callJson.order = order;
        callJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = callJson.encodeRequest();
        requestEntity.url = buildUrl(add_order_url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<EntryOrderShopCallback>() {
            @Override
            public void call(EntryOrderShopCallback callback) {
                // On failure the response argument is null, so listeners must check it before
                // reading fields.
                callback.sendOrderShop(-1001, "请求失败,请检查网络", null);
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        final EntryOrderShopResponseJson responseJson = new EntryOrderShopResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<EntryOrderShopCallback>() {
            @Override
            public void call(EntryOrderShopCallback callback) {
                // The whole parsed response is passed on, so listeners can read fields beyond code
                // and msg.
                callback.sendOrderShop(responseJson.code, responseJson.msg, responseJson);
            }
        });
    }
}
