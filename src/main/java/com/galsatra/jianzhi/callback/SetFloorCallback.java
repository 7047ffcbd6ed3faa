package com.galsatra.jianzhi.callback;

public interface SetFloorCallback extends ActionCallback {

    /**
     * Reply to setting the courier's floors.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSetFloor(int code, String msg);
}
