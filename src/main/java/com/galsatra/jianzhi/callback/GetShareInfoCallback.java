package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GetShareInfoResponseJson;

public interface GetShareInfoCallback extends ActionCallback {

    /**
     * The texts and links used for sharing the app.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetShareInfo(int code, String msg, GetShareInfoResponseJson json);
}
