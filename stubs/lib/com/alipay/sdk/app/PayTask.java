// Stand-in for the Alipay SDK: billing is not rebuilt; always answers unpaid.
// Only the member that com.rallenor.jianzhi.pay.ZooerPay calls. Every payment ends as
// resultStatus 4000 (订单支付失败), in the SDK's own result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Like the SDK, blocks the calling thread (not the main one) and returns the result string.
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={支付宝支付不可用};result={}";
    }
}
