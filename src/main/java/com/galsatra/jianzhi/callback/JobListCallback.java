package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.JobListResponseJson;

public interface JobListCallback extends ActionCallback {

    /**
     * One page of jobs.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetJobList(int code, String msg, JobListResponseJson json);
}
