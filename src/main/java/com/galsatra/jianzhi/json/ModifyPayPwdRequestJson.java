/*
 * Request object with token, pay_pwd and new_pay_pwd strings.
 */
package com.galsatra.jianzhi.json;

public class ModifyPayPwdRequestJson extends BaseRequestJson {

    public String token;

    public String pay_pwd;

    public String new_pay_pwd;
}
