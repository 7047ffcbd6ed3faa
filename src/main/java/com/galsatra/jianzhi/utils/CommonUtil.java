/*
 * Hands out increasing int ids starting at 1; synchronized so concurrent callers never receive the
 * same value.
 */
package com.galsatra.jianzhi.utils;

public class CommonUtil {
    private static int mUniqueId = 1;

    public synchronized static int getUniqueId() {
        return mUniqueId++;
    }
}
