package com.galsatra.jianzhi.callback;

public interface GetCodeCallBack extends ActionCallback {

    /**
     * Reply to sending an SMS code.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetCode(int code, String msg);
}
