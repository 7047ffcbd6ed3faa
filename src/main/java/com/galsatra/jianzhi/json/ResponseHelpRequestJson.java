/*
 * Request object with token, help_id and status, all held as strings.
 */
package com.galsatra.jianzhi.json;

/**
 * @Describe 应答帮助json参数
 */

public class ResponseHelpRequestJson extends BaseRequestJson{

    public String   token;
    public String   help_id; // 帮助id
    public String   status; // 应答状态(1表示应答,2表示取消)
}
