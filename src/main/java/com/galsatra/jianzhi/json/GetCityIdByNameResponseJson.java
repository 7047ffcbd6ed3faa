/*
 * Reads city_id from contentJson. Without contentJson it stays null, and if the key is missing
 * optString gives an empty string.
 */
package com.galsatra.jianzhi.json;

/**
 * 通过名字获取城市id，返回
 */

public class GetCityIdByNameResponseJson extends BaseResponseJson {

    public String city_id;

    @Override
    protected void parseCustom(String content) {
        if (contentJson == null) {
            return;
        }
        city_id = contentJson.optString("city_id");
    }
}
