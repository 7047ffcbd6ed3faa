/*
 * Fetches one page of shops whose name matches shop_name from the getShopList endpoint. The parsed
 * EntryOrderShopResponseJson goes to each registered EntryOrderShopCallback through sendOrderShop,
 * the same callback EntryOrderEngine uses. The public method sendOrderFrom is what builds this
 * shop search.
 */
package com.galsatra.jianzhi.module;

import android.util.Log;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.EntryOrderShopCallback;
import com.galsatra.jianzhi.json.EntryOrderShopRequestJson;
import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class EntryOrderShopEngine extends BaseEngine<EntryOrderShopCallback> {

    private static final String add_order_shop_url = "api/jianzhi/add_order/getShopList";

    /**
     * page and pageSize go into the request JSON as given. shop_name must not be null, because
     * Log.i rejects a null message.
     */
    public void sendOrderFrom(String shop_name,int page,int pageSize) {
        Log.i("shopnameTTT", shop_name);
        RequestEntity requestEntity = new RequestEntity();
        EntryOrderShopRequestJson callJson = new EntryOrderShopRequestJson();
        callJson.shop_name = shop_name;
        callJson.page = page;
        callJson.pageSize = pageSize;
        callJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = callJson.encodeRequest();
        requestEntity.url = buildUrl(add_order_shop_url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<EntryOrderShopCallback>() {
            @Override
            public void call(EntryOrderShopCallback callback) {
                // Failure reports -1001 and a null response object, so listeners must check it
                // before reading the shop list.
                callback.sendOrderShop(-1001, "请求失败,请检查网络", null);
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // Listeners receive code, msg and the parsed page of shops.
        final EntryOrderShopResponseJson responseJson = new EntryOrderShopResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<EntryOrderShopCallback>() {
            @Override
            public void call(EntryOrderShopCallback callback) {
                callback.sendOrderShop(responseJson.code, responseJson.msg, responseJson);
            }
        });
    }
}
