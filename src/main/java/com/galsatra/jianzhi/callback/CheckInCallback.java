package com.galsatra.jianzhi.callback;

public interface CheckInCallback extends ActionCallback {

    /**
     * Reply to the daily check-in.
     * Code 1 is success, -1001 a failed request.
     */
    void sendCheckIn(int code, String msg);
}
