package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.OrderDetailsResponseJson;

public interface OrderDetailsCallback extends ActionCallback {

    /**
     * Details of one take-out, entry or help order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetOrderDetails(int code, String msg, OrderDetailsResponseJson json);
}
