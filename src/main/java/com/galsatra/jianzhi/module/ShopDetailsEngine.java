/*
 * Fetches one shop's details by id and passes the parsed ShopDetailsResponseJson to
 * ShopDetailsCallback. Unlike most engines in this package, it sends no user token, only the shop
 * id.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ShopDetailsCallback;
import com.galsatra.jianzhi.json.ShopDetailsRequestJson;
import com.galsatra.jianzhi.json.ShopDetailsResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 获取商家详情引擎
 */
public class  ShopDetailsEngine extends BaseEngine<ShopDetailsCallback> {
    private final static String url = "api/jianzhi/home/shop_detail";

    public void sendGetShopDetails(String shop_id) {
        RequestEntity requestEntity = new RequestEntity();
        ShopDetailsRequestJson shopDetailsRequestJson = new ShopDetailsRequestJson();
        // Only shop_id is set; no user token is included in this request.
        shopDetailsRequestJson.shop_id = shop_id;
        requestEntity.requestBody = shopDetailsRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ShopDetailsCallback>() {
            @Override
            public void call(ShopDetailsCallback callback) {
                // Failure passes a null result, so callbacks must check the code before reading
                // any details.
                callback.sendGetShopDetails(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShopDetailsResponseJson shopDetailsResponseJson = new ShopDetailsResponseJson();
        // The full parsed object is handed over, so the callback can read the detail fields as
        // well as code and msg.
        shopDetailsResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<ShopDetailsCallback>() {
            @Override
            public void call(ShopDetailsCallback callback) {
                if(shopDetailsResponseJson != null){
                    callback.sendGetShopDetails(shopDetailsResponseJson.code,shopDetailsResponseJson.msg,shopDetailsResponseJson);
                }
            }
        });
    }
}
