/*
 * Submits one order string together with the user token.
 */
package com.galsatra.jianzhi.json;

/**
 * 录入订单
 */

public class EntryOrderRequestJson extends BaseRequestJson {
    public String token;
    public String order;

}
