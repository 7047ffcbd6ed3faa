package com.galsatra.jianzhi.callback;

public interface GetCityIdByNameCallback extends ActionCallback {

    /**
     * The city id found for a city name; "" on failure.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetCityIdByName(int code, String msg, String city_id);
}
