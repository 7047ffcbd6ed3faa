/*
 * Request object with token, new_username, password and code strings.
 */
package com.galsatra.jianzhi.json;

public class ModifyLoginMobileRequestJson extends BaseRequestJson {

    public String token;

    public String new_username;

    public String password;

    public String code;
}
