package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.MineResponseJson;

public interface MineCallback extends ActionCallback {

    /**
     * The user's own profile.
     * Code 1 is success, -1001 a failed request.
     */
    void getMineInfo(int code, String msg, MineResponseJson json);
}
