package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.WithdrawResponseJson;

public interface WithdrawCallback extends ActionCallback {

    /**
     * What a withdrawal needs: banks, limits, balance.
     * Code 1 is success, -1001 a failed request.
     */
    void senWithDraw(int code, String msg, WithdrawResponseJson json);
}
