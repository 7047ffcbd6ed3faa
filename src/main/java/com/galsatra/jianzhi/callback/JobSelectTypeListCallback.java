package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.JobTypeResponseJson;

public interface JobSelectTypeListCallback extends ActionCallback {

    /**
     * The job filter options.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetJobTypeList(int code, String msg, JobTypeResponseJson json);
}
