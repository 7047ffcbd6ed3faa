/*
 * Reads picture_url and link from JSON into pic and url, each defaulting to an empty string; type
 * stays 1 because parse never sets it.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class BannerItem {
    public int type=1;
    public String pic="";
    public String url="";

    public void parse(JSONObject json) {
        pic=json.optString("picture_url","");
        url=json.optString("link","");
    }
}
