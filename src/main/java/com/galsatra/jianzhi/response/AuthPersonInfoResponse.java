/*
 * Carries a single refreshed access token string, read through its getter.
 */
package com.galsatra.jianzhi.response;

/**
 * 刷新后的代理授权码。
 */
public class AuthPersonInfoResponse {
    private String access_token; // 授权码

    public String getAccess_token() {
        return access_token;
    }
}
