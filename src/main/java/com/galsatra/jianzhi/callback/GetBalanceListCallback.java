package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GetBalanceListResponseJson;

public interface GetBalanceListCallback extends ActionCallback {

    /**
     * One page of the balance or points ledger.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetBalanceList(int code, String msg, GetBalanceListResponseJson json);
}
