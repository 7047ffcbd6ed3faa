package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.CityResponseJson;

public interface GetCityCallback extends ActionCallback {

    /**
     * The city and area list.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetCity(int code, String msg, CityResponseJson json);
}
