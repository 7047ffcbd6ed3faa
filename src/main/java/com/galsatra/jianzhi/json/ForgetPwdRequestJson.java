/*
 * Resets the password for a username with a verification code and declares no token field.
 */
package com.galsatra.jianzhi.json;

/**
 * 忘记密码
 */

public class ForgetPwdRequestJson extends BaseRequestJson {
    public String username;
    public String password;
    public String code;

}
