package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.OrderDetailsResponseJson;

public interface MyPublishDetailsCallback extends ActionCallback {

    /**
     * Details of one published help order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetMyPublishDetails(int code, String msg, OrderDetailsResponseJson json);
}
