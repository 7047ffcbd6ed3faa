package com.galsatra.baselibs.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具
 * The library has no init call, so the application context is taken from the running
 * ActivityThread. One Toast is reused, so a new text replaces the one on screen. Calls from a
 * background thread are posted to the main thread.
 */
public class ToastUtils {

    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 短时间显示; null or empty text shows nothing.
     */
    public static void showShort(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text, Toast.LENGTH_SHORT);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private static void show(String text, int duration) {
        Context context = getApplication();
        if (context == null) {
            return;
        }
        if (sToast == null) {
            sToast = Toast.makeText(context, text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        sToast.show();
    }

    @SuppressLint("PrivateApi")
    private static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }
}
