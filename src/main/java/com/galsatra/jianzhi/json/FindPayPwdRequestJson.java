/*
 * Sets a new pay_password, confirmed by a verification code and the token.
 */
package com.galsatra.jianzhi.json;

/**
 * 修改支付密码
 */

public class FindPayPwdRequestJson extends BaseRequestJson {
    public String pay_password;
    public String code;
    public String token;

}
