package com.galsatra.jianzhi.callback;

public interface ModifyPayPwdCallback extends ActionCallback {

    /**
     * Reply to changing the pay password.
     * Code 1 is success, -1001 a failed request.
     */
    void sendModifyPayPwd(int code, String msg);
}
