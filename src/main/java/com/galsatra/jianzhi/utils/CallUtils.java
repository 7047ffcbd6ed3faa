package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class CallUtils {

    /**
     * Opens the dialer with the number filled in (ACTION_DIAL, no CALL_PHONE permission needed).
     * An empty number shows a toast instead.
     */
    public static void call(String phone, Context context) {
        if (TextUtil.isEmpty(phone) || TextUtil.isEmpty(phone.trim())) {
            ToastUtil.getInstance().showToast("暂无电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast("无法拨打电话");
        }
    }
}
