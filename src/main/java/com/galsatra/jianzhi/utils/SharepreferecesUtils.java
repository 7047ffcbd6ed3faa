package com.galsatra.jianzhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取字符串
 */
public class SharepreferecesUtils {

    private static final String FILE_NAME = "zooer_share_data";

    /**
     * 保存
     */
    public static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * 读取, "" when the key was never saved.
     */
    public static String getSharedPreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
