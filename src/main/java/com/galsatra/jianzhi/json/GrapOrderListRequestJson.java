/*
 * Request object carrying a token and a school_id as public strings.
 */
package com.galsatra.jianzhi.json;

public class GrapOrderListRequestJson extends BaseRequestJson {

    public String token;

    public String school_id;
}
