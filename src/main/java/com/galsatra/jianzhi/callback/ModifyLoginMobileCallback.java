package com.galsatra.jianzhi.callback;

public interface ModifyLoginMobileCallback extends ActionCallback {

    /**
     * Reply to changing the login mobile.
     * Code 1 is success, -1001 a failed request.
     */
    void modifyLoginMobile(int code, String msg);
}
