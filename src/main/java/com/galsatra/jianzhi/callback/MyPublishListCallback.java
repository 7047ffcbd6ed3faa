package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.MyPublishListResponseJson;

public interface MyPublishListCallback extends ActionCallback {

    /**
     * One page of the help orders published.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetMyPublishList(int code, String msg, MyPublishListResponseJson json);
}
