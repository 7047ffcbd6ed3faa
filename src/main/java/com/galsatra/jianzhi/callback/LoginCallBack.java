package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.UserInfo;

public interface LoginCallBack extends ActionCallback {

    /**
     * Reply to a login with mobile and password.
     * Code 1 is success, -1001 a failed request.
     */
    void sendLogin(int code, String msg, UserInfo info);
}
