/*
 * Request object whose only field is a token string.
 */
package com.galsatra.jianzhi.json;

public class ShareRequestJson extends BaseRequestJson {

    public String token;
}
