/*
 * Reads a shop's text fields and its list of picture strings from one JSON object.
 */
package com.galsatra.jianzhi.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfo {
    public String id;//" : "10",
    public String logo;
    public String name;//" : "我是商家名字八个字",
    public String sale_desc;//" : "促销信息",
    public String activity_desc;//" : "活动信息",
    public String desc;//" : "商家描述",
    public String link;
    /**
     * Created empty along with the object and only ever appended to, so calling parse twice on the
     * same instance lists each picture twice.
     */
    public List<String> picList=new ArrayList<>();
    public void parse(JSONObject json){
        id=json.optString("id","");
        logo=json.optString("logo","");
        name=json.optString("name","");
        sale_desc=json.optString("sale_desc","");
        activity_desc=json.optString("activity_desc","");
        desc=json.optString("desc","");
        link=json.optString("link","");

        // Without a pictures array the method returns after setting the text fields, leaving
        // picList as it was.
        JSONArray arr=json.optJSONArray("pictures");
        if(arr==null){
            return;
        }
        for(int i=0;i<arr.length();i++){
            String s=arr.optString(i);
            picList.add(s);
        }
    }
}
