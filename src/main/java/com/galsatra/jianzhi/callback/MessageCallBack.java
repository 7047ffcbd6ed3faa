package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.MessageResponseJson;

public interface MessageCallBack extends ActionCallback {

    /**
     * Messages newer than the last one asked for.
     * Code 1 is success, -1001 a failed request.
     */
    void jumpMessageList(int code, String msg, MessageResponseJson json);
}
