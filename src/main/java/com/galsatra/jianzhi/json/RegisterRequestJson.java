package com.galsatra.jianzhi.json;

/**
 * Declares no token; from_type, client_type and auth_type are int codes.
 */
public class RegisterRequestJson extends BaseRequestJson {

    public String   username; // 手机号或邮箱
    public String   password; // 密码
    public String   code; // 验证码
    /*
     * 资料来源（1注册 2公众号）
     */
    public int from_type;
    /*
     *  Android 1 Ios 2
     */
    public int client_type;
    /*
     * 认证方式 1手机号 2邮箱
     */
    public int auth_type;
    /*
     * 微信授权ID
     */
    public String   open_id;
    public String   open_info;
}
