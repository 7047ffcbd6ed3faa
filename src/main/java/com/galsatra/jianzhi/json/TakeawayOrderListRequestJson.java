/*
 * Request object with token and serch_key strings plus status, pagesize and page integers.
 */
package com.galsatra.jianzhi.json;

public class TakeawayOrderListRequestJson extends BaseRequestJson {

    public String token;
    public int status;
    public String serch_key;
    public int pagesize;
    public int page;
}
