package com.galsatra.jianzhi.callback;

public interface PublishHelpCallback extends ActionCallback {

    /**
     * Reply to publishing a help order, with its id ("" on failure).
     * Code 1 is success, -1001 a failed request.
     */
    void sendPublishHelp(int code, String msg, String help_id);
}
