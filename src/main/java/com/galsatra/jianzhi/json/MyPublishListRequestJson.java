/*
 * Request object with a token plus type, pagesize and page integers.
 */
package com.galsatra.jianzhi.json;

public class MyPublishListRequestJson extends BaseRequestJson {

    public String token;
    public int type;
    public int pagesize;
    public int page;
}
