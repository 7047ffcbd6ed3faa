package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;

public interface EntryOrderShopCallback extends ActionCallback {

    /**
     * Shop list for order entry, and the reply to submitting entered orders.
     * Code 1 is success, -1001 a failed request.
     */
    void sendOrderShop(int code, String msg, EntryOrderShopResponseJson json);
}
