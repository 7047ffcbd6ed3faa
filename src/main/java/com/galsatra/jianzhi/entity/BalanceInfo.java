/*
 * Copies four balance-record fields from a JSON object as strings, and ignores a null object.
 * Missing keys give empty strings; price and createtime stay text, so callers convert them before
 * doing arithmetic.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class BalanceInfo {
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        points=json.optString("points");
        price=json.optString("price");
        createtime=json.optString("createtime");
        type_name=json.optString("type_name");
    }
    public String points;//":"0",
    public String price;//":"-0.14",
    public String createtime;//":"1531206847",
    public String type_name;//":"支付钥匙扣购买订单"
}
