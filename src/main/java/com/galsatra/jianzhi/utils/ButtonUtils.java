package com.galsatra.jianzhi.utils;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;

    /**
     * True when the previous click was less than a second ago. Every call counts as a click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = now;
        return diff >= 0 && diff < DIFF;
    }
}
