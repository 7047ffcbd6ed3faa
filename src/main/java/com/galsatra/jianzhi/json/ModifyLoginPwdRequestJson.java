/*
 * Request object with token, original_pwd and new_pwd strings.
 */
package com.galsatra.jianzhi.json;

public class ModifyLoginPwdRequestJson extends BaseRequestJson {

    public String token;

    public String original_pwd;

    public String new_pwd;
}
