package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.PayMsgResponseJson;

public interface PayMsgCallback extends ActionCallback {

    /**
     * What is to be paid for a help order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetPayMsg(int code, String msg, PayMsgResponseJson json);
}
