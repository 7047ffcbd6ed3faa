package com.galsatra.jianzhi.callback;

public interface SetCityCallback extends ActionCallback {

    /**
     * Reply to setting the user's city.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSetCity(int code, String msg);
}
