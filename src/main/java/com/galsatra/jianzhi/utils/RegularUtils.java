package com.galsatra.jianzhi.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 digits starting 13 to 19; null gives false.
     */
    public static boolean isMobile(String mobile) {
        if (TextUtil.isEmpty(mobile)) {
            return false;
        }
        return MOBILE.matcher(mobile).matches();
    }
}
