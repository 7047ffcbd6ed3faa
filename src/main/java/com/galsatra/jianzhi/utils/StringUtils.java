package com.galsatra.jianzhi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * Runs of five or more digits (phone, QQ or WeChat numbers) in the text are masked: the first
     * three digits stay and the rest become '*'. "电话13812345678" gives "电话138********".
     */
    public static String toStringPwd(String str) {
        if (TextUtil.isEmpty(str)) {
            return str;
        }
        Matcher matcher = Pattern.compile("\\d{5,}").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String digits = matcher.group();
            StringBuilder masked = new StringBuilder(digits.substring(0, 3));
            for (int i = 3; i < digits.length(); i++) {
                masked.append('*');
            }
            matcher.appendReplacement(sb, masked.toString());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
