/*
 * Maps a job posting's JSON object onto string fields, one key per field with the same name, so
 * title, pay, place, times, contact and status can be shown without conversion. Each key falls
 * back to an empty string, so a missing key never leaves a null behind.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class JobInfo {
    /**
     * There is no null guard, so a null object throws NullPointerException.
     */
    public void parse(JSONObject json){
        id=json.optString("id","");
        title=json.optString("title","");
        type_name=json.optString("type_name","");
        settlement_type=json.optString("settlement_type","");
        address=json.optString("address","");
        company=json.optString("company","");
        price=json.optString("price","");
        price_type=json.optString("price_type","");
        time=json.optString("time","");
        logo=json.optString("logo","");
        contact_name =json.optString("contact_name","");
        contact_tel=json.optString("contact_tel","");
        desc=json.optString("desc","");
        work_time_start=json.optString("work_time_start","");
        work_time_end=json.optString("work_time_end","");
        register_time_start=json.optString("register_time_start","");
        register_time_end=json.optString("register_time_end","");
        view_nums=json.optString("view_nums","");
        // The status code is also text, for example "10", so comparisons against status codes must
        // use string equality.
        status=json.optString("status","");
        status_name=json.optString("status_name","");
        createtime=json.optString("createtime","");
        apply_status=json.optString("apply_status","");
        apply_status_name=json.optString("apply_status_name","");
    }

    /**
     * optString turns numeric JSON values into text, so an apply_status of 0 is stored as "0" and
     * must be compared as a string.
     */
    public String apply_status;//":0,
    public String apply_status_name;//":"未申请",

    public String id;                  //":"1",
    public String logo;
    public String title;              //":"包装工",
    public String price;                //":"158",
    public String price_type;           // ":"0",
    public String address;
    public String company;            //   ":"公司",
    public String work_time_start;     // ":"09:44",
    public String work_time_end;       // ":"09:44",
    public String time;                //":"09:40-09:44",
    public String contact_name;
    /**
     * Kept as a string as well; a count of 0 becomes "0".
     */
    public String view_nums;           // ":0,
    public String status;              // ":"10",
    public String status_name;         // ":"待审核",
    public String type_name;           //":"包装工",
    public String settlement_type;     //":"日结",
    public String contact_tel;
    public String desc;                //    ":"具体描述信息"
    public String register_time_start ;
    public String register_time_end ;
    public String createtime;
}
