/*
 * Request object with an integer version_code and a string from_type.
 */
package com.galsatra.jianzhi.json;

public class SeltUpdateRequestJson extends BaseRequestJson {

    public int version_code;

    public String from_type;
}
