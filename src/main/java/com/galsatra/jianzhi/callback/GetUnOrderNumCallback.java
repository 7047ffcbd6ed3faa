package com.galsatra.jianzhi.callback;

public interface GetUnOrderNumCallback extends ActionCallback {

    /**
     * Number of orders not taken yet; 0 on failure.
     * Code 1 is success, -1001 a failed request.
     */
    void getUnOrderNum(int code, String msg, int num);
}
