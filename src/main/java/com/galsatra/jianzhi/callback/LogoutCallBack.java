package com.galsatra.jianzhi.callback;

public interface LogoutCallBack extends ActionCallback {

    /**
     * Reply to logging out.
     * Code 1 is success, -1001 a failed request.
     */
    void jumpLogout(int code, String msg);
}
