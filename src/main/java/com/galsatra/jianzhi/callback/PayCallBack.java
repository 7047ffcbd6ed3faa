package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.PayResponse;

public interface PayCallBack extends ActionCallback {

    /**
     * Reply to starting a third-party payment; null on failure.
     * Code 1 is success, -1001 a failed request.
     */
    void getPayInfo(int code, PayResponse response);
}
