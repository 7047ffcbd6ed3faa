/*
 * Request object carrying last_id and token as public strings.
 */
package com.galsatra.jianzhi.json;

/**
 * @Describe 消息中心json参数
 */

public class MessageRequestJson extends BaseRequestJson {

    public String   last_id; // 分页
    public String   token;
}
