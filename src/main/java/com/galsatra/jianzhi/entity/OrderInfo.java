/*
 * Holds one order as parse reads it from a JSON object, covering parties, addresses, shop, images
 * and timing. Strings missing from the JSON become empty strings, status becomes 0, and the two
 * time fields become 0.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class OrderInfo  {
    public String id;
    public String from;//":"跑腿",
    public String price;//":",
    public String time;//":",
    public String status_name;//":"已退款",
    public String desc;//":"啥啥啥啥啥啥啥啥",
    public String receiver_name;
    public String receiver_tel;
    public String take_address;
    public String address;
    public int status;
    public String take_name;
    public String take_tel;
    public String user_name;
    public String user_tel;
    public String name;
    public String picture;
    public String tel;
    public String sn;
    public String shop_id;
    public String shop_name;
    public String createTime;
    public String image;
    public String building;
    public String room;
    public String fromName;
    public String schoolName;
    public long grab_time;
    public long success_time;
    public String from_sn;


    public OrderInfo(){

    }

    /**
     * Expects a non-null object because there is no null guard; each call overwrites every field.
     */
    public void parse(JSONObject json){
        id=json.optString("id","");
        from=json.optString("from","");
        price=json.optString("price","");
        time=json.optString("time","");
        status_name=json.optString("status_name","");
        desc=json.optString("desc","");
        receiver_name=json.optString("receiver_name","");
        receiver_tel=json.optString("receiver_tel","");
        take_address=json.optString("take_address","");
        address=json.optString("address","");
        // optInt converts a numeric string such as "20" to 20 and gives 0 for a missing or
        // unreadable value.
        status=json.optInt("status");
        take_name=json.optString("take_name");
        take_tel=json.optString("take_tel");
        user_name=json.optString("user_name");
        user_tel=json.optString("user_tel");
        picture=json.optString("picture");
        name=json.optString("name");
        tel=json.optString("tel");
        sn=json.optString("sn");
        shop_id=json.optString("shop_id");
        shop_name=json.optString("shop_name");
        // Several fields use a differently spelled key: createTime comes from createtime, fromName
        // from from_name, and schoolName from school_name.
        createTime=json.optString("createtime");
        image=json.optString("image");
        building=json.optString("building");
        room=json.optString("room");
        fromName=json.optString("from_name");
        schoolName=json.optString("school_name");
        // optLong defaults both fields to 0 when the key is absent, so a 0 cannot be told apart
        // from a missing key.
        grab_time=json.optLong("grab_time");
        success_time=json.optLong("success_time");
        from_sn=json.optString("from_sn");
    }

}
