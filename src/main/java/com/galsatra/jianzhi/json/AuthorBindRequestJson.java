/*
 * Sends the verification code, open_id, client_type and serialized open_info along with an integer
 * type and a username.
 */
package com.galsatra.jianzhi.json;

/**
 * 授权登录，第二阶段，绑定手机号，或注册
 */

public class AuthorBindRequestJson extends BaseRequestJson {
    public int type;
    public String username;
    public String code;
    public String open_id;
    public int client_type;
    public String open_info;

}
