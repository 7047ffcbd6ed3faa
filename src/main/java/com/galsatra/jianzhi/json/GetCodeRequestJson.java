/*
 * Verification-code request that names the mobile, the caller ip, platform_id, type_id and the
 * token.
 */
package com.galsatra.jianzhi.json;

/**
 * 获取验证码
 */

public class GetCodeRequestJson extends BaseRequestJson {
    public String mobile;
    public String ip;
    public String platform_id;
    public String type_id;
    public String token;
}
