/*
 * Both methods trim before parsing; getLong falls back to parsing as a double and truncating.
 */
package com.galsatra.jianzhi.utils;

/**
 * 字符串转数字, 0 when the text is empty or not a number.
 */
public class ConverterUtil {

    public static long getLong(String value) {
        if (TextUtil.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // "1546300800.0" and the like
            try {
                // The cast drops the fraction toward zero: "12.9" gives 12, "-3.7" gives -3; NaN
                // gives 0, and values beyond long range clamp to Long.MAX_VALUE or MIN_VALUE.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static double getDouble(String value) {
        if (TextUtil.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
