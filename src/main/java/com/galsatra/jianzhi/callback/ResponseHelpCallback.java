package com.galsatra.jianzhi.callback;

public interface ResponseHelpCallback extends ActionCallback {

    /**
     * Reply to taking or confirming a help order.
     * Code 1 is success, -1001 a failed request.
     */
    void sendResponseJsonHelp(int code, String msg);
}
