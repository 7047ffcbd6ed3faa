package com.galsatra.jianzhi.callback;

public interface FindPayPwdCallback extends ActionCallback {

    /**
     * Reply to resetting the pay password with a code.
     * Code 1 is success, -1001 a failed request.
     */
    void sendFindPayPwd(int code, String msg);
}
