package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.UserInfo;

public interface AuthorLoginCallBack extends ActionCallback {

    /**
     * Reply to a third-party login; code 201 means the account is not bound yet.
     * Code 1 is success, -1001 a failed request.
     */
    void sendAuthorLogin(int code, String msg, UserInfo info);
}
