package com.galsatra.jianzhi.callback;

public interface ApplyCallback extends ActionCallback {

    /**
     * Reply to a job application.
     * Code 1 is success, -1001 a failed request.
     */
    void sendApply(int code, String msg);
}
