package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.EntryOrderFromResponseJson;

public interface EntryOrderCallback extends ActionCallback {

    /**
     * The order sources offered when entering a take-out order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendOrderFrom(int code, String msg, EntryOrderFromResponseJson json);
}
