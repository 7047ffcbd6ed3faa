package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.SearchSchoolResponseJson;

public interface SearchSchoolCallback extends ActionCallback {

    /**
     * Schools found by location or name.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSearchSchool(int code, String msg, SearchSchoolResponseJson json);
}
