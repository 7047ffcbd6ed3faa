/*
 * Paged request for the followed list, sent with a token, a page and a pagesize.
 */
package com.galsatra.jianzhi.json;

/**
 * 获取我的关注
 */

public class AttentionListRequestJson extends BaseRequestJson {

    public String token;
    public int page;
    public int pagesize;

}
