package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GetFloorInfoResponseJson;

public interface GetFloorInfoCallback extends ActionCallback {

    /**
     * The courier's floor settings.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetBedroomInfo(int code, String msg, GetFloorInfoResponseJson json);
}
