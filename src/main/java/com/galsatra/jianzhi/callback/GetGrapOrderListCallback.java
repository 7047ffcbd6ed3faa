package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GrapOrderListResponseJson;

public interface GetGrapOrderListCallback extends ActionCallback {

    /**
     * The take-out orders open for grabbing.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetGrapOrderList(int code, String msg, GrapOrderListResponseJson json);
}
