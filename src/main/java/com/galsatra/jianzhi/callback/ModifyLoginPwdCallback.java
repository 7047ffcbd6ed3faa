package com.galsatra.jianzhi.callback;

public interface ModifyLoginPwdCallback extends ActionCallback {

    /**
     * Reply to changing the login password.
     * Code 1 is success, -1001 a failed request.
     */
    void modifyLoginPwd(int code, String msg);
}
