/*
 * Request object carrying token and help_id as public strings.
 */
package com.galsatra.jianzhi.json;

/**
 * @Describe 选择支付方式json参数
 */

public class PayMsgRequestJson extends BaseRequestJson {

    public String   token;
    public String   help_id; // 帮助id
}
