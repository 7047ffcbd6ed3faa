package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.SelfUpdateInfo;

public interface SelfUpdateCallback extends ActionCallback {

    /**
     * The newest version on offer; null when there is none or on failure.
     * Code 1 is success, -1001 a failed request.
     */
    void selfUpdateCallback(int code, SelfUpdateInfo info);
}
