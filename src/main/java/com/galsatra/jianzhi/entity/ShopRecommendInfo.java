/*
 * Reads an id and a picture from JSON, each defaulting to an empty string.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class ShopRecommendInfo {
    public String id;//":"10",
    public String picture;
    public void parse(JSONObject json){
        id=json.optString("id","");
        picture=json.optString("picture","");
    }
}
