/*
 * Adds type, from_type, date_time and page and pagesize paging fields to TokenRequestJson's
 * fields.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class MyPriceListRequest extends TokenRequestJson {

    public int type;

   public int from_type;

    public String date_time;

    public int page;

    public int pagesize;

}
