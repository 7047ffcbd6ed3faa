/*
 * Builds and posts a request for recommended shops, optionally filtered by city and shop name. The
 * outcome goes to ShopListCallback listeners through sendGetShopList. A failed request reports
 * code -1001, the message "request failed, please check the network" and no data. A successful one
 * is parsed into a ShopListResponseJson, and its code, msg and the object itself are passed on.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ShopListCallback;
import com.galsatra.jianzhi.json.ShopListRequestJson;
import com.galsatra.jianzhi.json.ShopListResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

public class GetShopListEngine extends BaseEngine<ShopListCallback>{

    private static final String url = "api/jianzhi/home/recommend_shop";

    /**
     * Null or empty filters are skipped, so only a non-empty city_id or shop_name is written into
     * the request before encodeRequest produces the body.
     */
    public void sendGetShopList(String city_id,String shop_name){
        RequestEntity entity = new RequestEntity();
        ShopListRequestJson json = new ShopListRequestJson();
        if(!TextUtil.isEmpty(city_id)){
            json.city_id = city_id;
        }
        if(!TextUtil.isEmpty(shop_name)){
            json.shop_name = shop_name;
        }
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<ShopListCallback>() {
            @Override
            public void call(ShopListCallback callback) {
                callback.sendGetShopList(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        // Declared final so the anonymous Caller below can capture it; the body is parsed once,
        // before any listener is notified, and every listener receives this same object.
        final ShopListResponseJson responseJson  = new ShopListResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<ShopListCallback>() {
            @Override
            public void call(ShopListCallback callback) {
                if(responseJson != null){
                    callback.sendGetShopList(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
