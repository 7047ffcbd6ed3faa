package com.galsatra.jianzhi.callback;

public interface WithDrawSubmitCallback extends ActionCallback {

    /**
     * Reply to asking for a withdrawal.
     * Code 1 is success, -1001 a failed request.
     */
    void sendWithDrawSubmit(int code, String msg);
}
