package com.galsatra.jianzhi.callback;

public interface ModifyPersonalMsgCallback extends ActionCallback {

    /**
     * Reply to updating the profile.
     * Code 1 is success, -1001 a failed request.
     */
    void sendModifyMsg(int code, String msg);
}
