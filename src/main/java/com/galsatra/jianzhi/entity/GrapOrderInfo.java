/*
 * Holds one order row, filled either from JSON by parse or all at once through the six-argument
 * constructor.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class GrapOrderInfo {
    public GrapOrderInfo(){

    }
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        id=json.optString("id");
        from=json.optString("from");
        price=json.optString("price");
        // optInt yields 0 when the key is missing or cannot be read as a number.
        status=json.optInt("status");
        time=json.optString("time");
        desc=json.optString("desc");
    }
    /**
     * Takes desc first, unlike the field order, so positional callers must pass the description
     * before id.
     */
    public GrapOrderInfo(String desc, String id, String from, String price, int status, String time) {
        this.desc = desc;
        this.id = id;
        this.from = from;
        this.price = price;
        this.status = status;
        this.time = time;
    }

    public String desc;
    public String id;//":"10",
    public String from;//":"顺丰速运",
    public String price;//":"￥0",
    public int status;//":0,
    public String time;//":"09月24日 12:19"
}
