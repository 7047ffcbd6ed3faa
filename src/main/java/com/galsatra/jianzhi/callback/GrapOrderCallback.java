package com.galsatra.jianzhi.callback;

public interface GrapOrderCallback extends ActionCallback {

    /**
     * Reply to grabbing a take-out order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGrapOrder(int code, String msg);
}
