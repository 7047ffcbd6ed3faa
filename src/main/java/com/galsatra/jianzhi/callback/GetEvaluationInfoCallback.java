package com.galsatra.jianzhi.callback;

public interface GetEvaluationInfoCallback extends ActionCallback {

    /**
     * The evaluation left on a help order.
     * Code 1 is success, -1001 a failed request.
     */
    void getEevaluationInfo(int code, String msg, int type, int score, String desc);
}
