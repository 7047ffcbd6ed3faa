/*
 * Request object with username and password strings and client_type held as an integer code.
 */
package com.galsatra.jianzhi.json;

public class LoginRequestJson extends BaseRequestJson {

    public String   username;// 用户名
    public String   password; // 密码
    /*
     * Android 1 IOS 2
     */
    public int client_type;
}
