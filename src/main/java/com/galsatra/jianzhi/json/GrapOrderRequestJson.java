/*
 * Request object carrying a token and a takeout_id as public strings.
 */
package com.galsatra.jianzhi.json;

public class GrapOrderRequestJson extends BaseRequestJson {

    public String  token;
    public String   takeout_id; // 外卖主id
}
