package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.MyApplyListResponseJson;

public interface MyApplyListCallback extends ActionCallback {

    /**
     * One page of the jobs applied for.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetMyApplyList(int code, String msg, MyApplyListResponseJson json);
}
