package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.UserInfo;

public interface RegisterCallBack extends ActionCallback {

    /**
     * Reply to registering; info carries code and msg too.
     * Code 1 is success, -1001 a failed request.
     */
    void sendRegister(int code, UserInfo info);
}
