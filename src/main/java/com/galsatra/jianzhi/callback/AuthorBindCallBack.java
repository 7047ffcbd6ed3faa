package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.UserInfo;

public interface AuthorBindCallBack extends ActionCallback {

    /**
     * Reply to binding a third-party account to a mobile number; info carries code and msg too.
     * Code 1 is success, -1001 a failed request.
     */
    void sendRegister(int code, UserInfo info);
}
