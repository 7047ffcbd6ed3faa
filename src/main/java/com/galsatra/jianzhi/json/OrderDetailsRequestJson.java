/*
 * Request object with help_id, token, takeout_id and entry_id strings.
 */
package com.galsatra.jianzhi.json;

public class OrderDetailsRequestJson extends BaseRequestJson {

    public String help_id;

    public String token;

    public String takeout_id;

    public String entry_id;
}
