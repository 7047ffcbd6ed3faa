/*
 * Request object carrying help_id and token as public strings.
 */
package com.galsatra.jianzhi.json;

public class MyPublishDetailsRequestJson extends BaseRequestJson {

    public String help_id;

    public String token;
}
