/*
 * Request object carrying a token and a pluralism_id as public strings.
 */
package com.galsatra.jianzhi.json;

public class JobDetailsRequestJson extends BaseRequestJson {

    public String token;
    public String pluralism_id;
}
