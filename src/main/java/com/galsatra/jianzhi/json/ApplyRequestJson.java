/*
 * Application request that holds the pluralism_id being applied for and the user token.
 */
package com.galsatra.jianzhi.json;

/**
 * 发送申请
 */

public class ApplyRequestJson extends BaseRequestJson {
    public String pluralism_id;
    public String token;
}
