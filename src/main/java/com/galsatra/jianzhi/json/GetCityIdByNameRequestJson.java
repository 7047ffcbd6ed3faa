/*
 * Sends only a city_name and declares no token field.
 */
package com.galsatra.jianzhi.json;

/**
 * 通过城市名称获取ID
 */

public class GetCityIdByNameRequestJson extends BaseRequestJson {
    public String city_name;

}
