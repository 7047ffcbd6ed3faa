package com.galsatra.jianzhi.callback;

public interface ForgetPwdCallback extends ActionCallback {

    /**
     * Reply to resetting the login password with a code.
     * Code 1 is success, -1001 a failed request.
     */
    void sendForgetPwd(int code, String msg);
}
