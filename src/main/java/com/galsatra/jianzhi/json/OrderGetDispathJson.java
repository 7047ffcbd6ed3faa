/*
 * Adds shpId plus page and pagesize integers to TokenRequestJson's fields.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class OrderGetDispathJson extends TokenRequestJson {

    public String shpId;

    public int pagesize;

    public int page;
}
