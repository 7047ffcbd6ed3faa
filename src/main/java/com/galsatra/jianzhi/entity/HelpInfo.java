/*
 * Copies one record's text fields, poster details and balance from a single JSON object. Every
 * string falls back to an empty string, and both ints fall back to 0.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class HelpInfo {
    /**
     * The object must be non-null; there is no null check, so null throws NullPointerException.
     */
    public void parse(JSONObject json){
        id=json.optString("id","");
        user_id=json.optString("user_id","");
        type=json.optString("type","");
        desc=json.optString("desc","");
        price=json.optString("price","");
        school_name=json.optString("school_name","");
        time=json.optString("time","");
        name=json.optString("name","");
        tel=json.optString("tel","");
        portrait=json.optString("portrait","");
        sex=json.optString("sex","");
        type_name=json.optString("type_name","");
        // A status sent as a numeric string, such as "20", is converted by optInt to 20; anything
        // unreadable gives 0.
        status=json.optInt("status",0);
        status_name=json.optString("status_name","");
        balance=json.optString("balance","");

        pay_pwd_status=json.optInt("pay_pwd_status");

    }
    public String id;
    public int pay_pwd_status;
    public String balance;//":"3.32",
    public String status_name;//":"执行中"
    public String user_id;//":"12",
    public int status;//":20,
    public String type_name;//":"环跑",
    public String type;//":"环跑",
    public String desc;//":"啥啥啥啥啥啥啥啥",
    public String price;//":"658.00",
    public String school_name;
    public String time;//":"2.12-3.12",
    public String name;
    public String tel;
    public String portrait;
    public String sex;
}
