/*
 * Adds page, pagesize, start_time, status, serch_key and shop_id fields to those inherited from
 * TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class MyTakeOutListRes extends TokenRequestJson {

    public int page;

    public int pagesize;

    public String start_time;

    public String status;

    public String serch_key;

    public String shop_id;
}
