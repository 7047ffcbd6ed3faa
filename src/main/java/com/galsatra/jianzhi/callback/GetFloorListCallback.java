package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GetFloorListResponseJson;

public interface GetFloorListCallback extends ActionCallback {

    /**
     * The floors of a school.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetFloorList(int code, String msg, GetFloorListResponseJson json);
}
