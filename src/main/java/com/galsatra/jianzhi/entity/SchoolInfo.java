/*
 * Reads a school's id, name and city_id from JSON, each defaulting to an empty string; a null
 * object throws.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class SchoolInfo {


    /**
     * id : 1
     * name : 山西职业技术学院
     * city_id : 2
     * letter : S
     */
    public String city_id;
    public String id;
    public String name;

    public void parse(JSONObject json){
        id=json.optString("id","");
        name=json.optString("name","");
        city_id=json.optString("city_id","");
    }
}
