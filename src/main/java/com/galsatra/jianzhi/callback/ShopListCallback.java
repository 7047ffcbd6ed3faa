package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.ShopListResponseJson;

public interface ShopListCallback extends ActionCallback {

    /**
     * The shops of a city, or those matching a name.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetShopList(int code, String msg, ShopListResponseJson json);
}
