package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.JobDetailsResponseJson;

public interface JobDetailsCallback extends ActionCallback {

    /**
     * Details of one job.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetJobDetails(int code, String msg, JobDetailsResponseJson json);
}
