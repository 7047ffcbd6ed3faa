/*
 * Adds shop_id, start_time, status and page and pagesize paging fields to TokenRequestJson's
 * inherited fields.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class GetOrderListJson extends TokenRequestJson {

    public String shop_id;

    public String start_time;

    public int pagesize;

    public int page;

    public int status;
}
