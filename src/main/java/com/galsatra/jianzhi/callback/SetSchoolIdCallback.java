package com.galsatra.jianzhi.callback;

public interface SetSchoolIdCallback extends ActionCallback {

    /**
     * Reply to setting the user's school.
     * Code 1 is success, -1001 a failed request.
     */
    void sendSetSchoolId(int code, String msg);
}
