package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.HelpListResponseJson;

public interface HelpListCallback extends ActionCallback {

    /**
     * One page of help requests.
     * Code 1 is success, -1001 a failed request.
     */
    void jumpGetHelpList(int code, String msg, HelpListResponseJson json);
}
