package com.galsatra.jianzhi.callback;

public interface VerifyCallback extends ActionCallback {

    /**
     * Reply to sending the identity verification.
     * Code 1 is success, -1001 a failed request.
     */
    void sendVerify(int code, String msg);
}
