package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.ShopDetailsResponseJson;

public interface ShopDetailsCallback extends ActionCallback {

    /**
     * Details of one shop.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetShopDetails(int code, String msg, ShopDetailsResponseJson json);
}
