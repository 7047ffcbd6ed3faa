package com.galsatra.jianzhi.callback;

public interface SetGrapOrderStatusCallback extends ActionCallback {

    /**
     * Reply to switching order pushes, with the new state.
     * Code 1 is success, -1001 a failed request.
     */
    void setGrapOrderStatus(int code, String msg, int status);
}
