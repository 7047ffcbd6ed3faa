/*
 * Sends only an auth_type, open_id and client_type, and declares no token or username field.
 */
package com.galsatra.jianzhi.json;

/**
 * 授权登录第一阶段
 */

public class AuthorLoginRequestJson extends BaseRequestJson {
    public int auth_type;
    public String open_id;
    public int client_type;

}
