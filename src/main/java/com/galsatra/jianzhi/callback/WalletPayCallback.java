package com.galsatra.jianzhi.callback;

public interface WalletPayCallback extends ActionCallback {

    /**
     * Reply to paying from the wallet.
     * Code 1 is success, -1001 a failed request.
     */
    void sendWalletPay(int code, String msg);
}
