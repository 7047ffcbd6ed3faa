package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.entity.WalletInfo;

public interface WalletCallback extends ActionCallback {

    /**
     * The wallet's figures; null on failure.
     * Code 1 is success, -1001 a failed request.
     */
    void sendWallet(int code, String msg, WalletInfo info);
}
