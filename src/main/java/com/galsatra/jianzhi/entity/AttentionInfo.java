/*
 * Fills four string fields from a JSON object; a null object leaves them unchanged, and missing
 * keys become empty strings.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class AttentionInfo {
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        id=json.optString("id");
        name=json.optString("name");
        logo=json.optString("logo");
        desc=json.optString("desc");

    }
    public String id;//" : "2",
    public String name;
    public String logo;
    public String desc;//" : "提供外卖服务型员"
}
