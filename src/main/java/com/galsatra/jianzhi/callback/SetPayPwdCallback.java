package com.galsatra.jianzhi.callback;

public interface SetPayPwdCallback extends ActionCallback {

    /**
     * Reply to setting the pay password.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSetPayPwd(int code, String msg);
}
