package com.galsatra.jianzhi.callback;

public interface DeletePublishOrderCallback extends ActionCallback {

    /**
     * Reply to deleting a published help order.
     * Code 1 is success, -1001 a failed request.
     */
    void deletePublishOrder(int code, String msg);
}
