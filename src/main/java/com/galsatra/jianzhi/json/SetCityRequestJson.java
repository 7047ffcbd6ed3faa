/*
 * Request object carrying token and city_id as public strings.
 */
package com.galsatra.jianzhi.json;

public class SetCityRequestJson extends BaseRequestJson{

    public String token;

    public String city_id;
}
