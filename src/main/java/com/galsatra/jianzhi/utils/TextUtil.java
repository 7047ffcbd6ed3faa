package com.galsatra.jianzhi.utils;

/**
 * 字符串判空
 */
public class TextUtil {

    /**
     * Null or zero length counts as empty. Whitespace and the text "null" do not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
