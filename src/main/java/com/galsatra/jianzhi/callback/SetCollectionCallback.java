package com.galsatra.jianzhi.callback;

public interface SetCollectionCallback extends ActionCallback {

    /**
     * Reply to collecting or dropping a shop, with the new state.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSetCollection(int code, String msg, boolean isCollection);
}
