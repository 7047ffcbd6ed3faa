/*
 * Reads an app update description from JSON: where to download it, its text, its version code and
 * name, and how strict the update is. A null object leaves the fields unchanged.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class SelfUpdateInfo  {
    public String type;                            //":android",
    public String down_url;
    public String title;// ":"版本升级啦",
    public String desc; //":"描述",
    public int version_code; //" : 2,
    public String version_name; //" :"1.01",
    public int update_type;// ":2,
    public String createtime;// ":"0"
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        type=json.optString("type");
        down_url=json.optString("down_url");
        title=json.optString("title");
        desc=json.optString("desc");
        // version_code and update_type are ints read with optInt, so a missing key gives 0.
        version_code=json.optInt("version_code");
        version_name=json.optString("version_name");
        update_type=json.optInt("update_type");
        createtime=json.optString("createtime");
    }


    // update_type (1: 显示升级但可以不升级  2:强制升级)

}
