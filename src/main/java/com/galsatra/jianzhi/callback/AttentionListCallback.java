package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.AttentionListResponseJson;

public interface AttentionListCallback extends ActionCallback {

    /**
     * One page of the collected shops.
     * Code 1 is success, -1001 a failed request.
     */
    void sendAttentionList(int code, String msg, AttentionListResponseJson json);
}
