/*
 * Paged token request with page, pagesize and an integer type filter.
 */
package com.galsatra.jianzhi.json;

/**
 * 获得消费流水
 */

public class GetBalanceListRequestJson extends BaseRequestJson {
    public String token;
    public int page;
    public int pagesize;
    public int type;

}
