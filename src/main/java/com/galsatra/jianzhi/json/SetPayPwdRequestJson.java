/*
 * Request object carrying token and pay_pwd as public strings.
 */
package com.galsatra.jianzhi.json;

public class SetPayPwdRequestJson extends BaseRequestJson {

    public String token;

    public String pay_pwd;
}
