package com.galsatra.jianzhi.callback;

public interface TakeawayOrderOperaCallback extends ActionCallback {

    /**
     * Reply to moving a take-out order on.
     * Code 1 is success, -1001 a failed request.
     */
    void sendTakeawayOrderOpera(int code, String msg);
}
