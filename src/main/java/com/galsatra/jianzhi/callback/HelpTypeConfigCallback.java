package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.HelpTypeConfigResponseJson;

public interface HelpTypeConfigCallback extends ActionCallback {

    /**
     * The help types offered when publishing.
     * Code 1 is success, -1001 a failed request.
     */
    void getHelpTypeConfig(int code, String msg, HelpTypeConfigResponseJson json);
}
