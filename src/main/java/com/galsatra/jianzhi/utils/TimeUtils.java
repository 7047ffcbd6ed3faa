/*
 * Formats epoch timestamps, given in seconds or milliseconds, as text in the default time zone;
 * ZLog stamps its error.txt entries with the millisecond form.
 */
package com.galsatra.jianzhi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /**
     * 秒级时间戳转 yyyy-MM-dd HH:mm, e.g. 1546300800 gives "2019-01-01 08:00" in UTC+8.
     */
    public static String timeFormart_s(long seconds) {
        // A new formatter per call, since SimpleDateFormat is not safe to share between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Date takes milliseconds, so seconds are scaled by 1000 first.
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getDateandMillisecondFromMillisecond(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return format.format(new Date(millis));
    }
}
