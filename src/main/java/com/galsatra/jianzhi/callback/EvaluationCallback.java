package com.galsatra.jianzhi.callback;

public interface EvaluationCallback extends ActionCallback {

    /**
     * Reply to an evaluation or a complaint.
     * Code 1 is success, -1001 a failed request.
     */
    void sendEvaluation(int code, String msg);
}
