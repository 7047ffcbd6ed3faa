/*
 * Request object carrying token and floor_str as public strings.
 */
package com.galsatra.jianzhi.json;

public class SetFloorRequestJson extends BaseRequestJson {

    public String token;

    public String floor_str;
}
