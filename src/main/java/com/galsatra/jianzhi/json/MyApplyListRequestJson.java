/*
 * Request object with a token plus page and pagesize integers.
 */
package com.galsatra.jianzhi.json;

public class MyApplyListRequestJson extends BaseRequestJson {

    public String token;

    public int pagesize;

    public int page;
}
