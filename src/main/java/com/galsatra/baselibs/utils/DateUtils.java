/*
 * Formats a date offset by whole days from now as yyyy-MM-dd.
 */
package com.galsatra.baselibs.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 某天的日期 yyyy-MM-dd: 0 is today, -1 yesterday, 1 tomorrow (default time zone).
     */
    public static String getmoutianMD(int day) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year, so -1 on the first of March gives the
        // last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(calendar.getTime());
    }
}
