package com.galsatra.jianzhi.retrofit.callback;

/**
 * Reply of a request posted through BaseModel. target is the number the request was posted with.
 */
public interface OnResponseCall {

    /**
     * data is the reply's "data" as JSON text, "" when the reply has none.
     */
    void onRequestSuccess(String data, int target);

    /**
     * msg is the server's text and code its code; a failed transport gives -1001.
     */
    void onRequestFailed(String msg, int code);
}
