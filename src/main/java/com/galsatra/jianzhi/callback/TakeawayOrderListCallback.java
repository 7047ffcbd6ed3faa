package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.TakeawayOrderListResponseJson;

public interface TakeawayOrderListCallback extends ActionCallback {

    /**
     * One page of take-out, help or entry orders.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetOrderList(int code, String msg, TakeawayOrderListResponseJson json);
}
