/*
 * Paged order-list token request that filters by shop_id, serch_key with its search_type,
 * start_time, old_type and type, plus an integer status.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentOrderIndexBeanJson extends TokenRequestJson {
    public String shop_id;
    public String serch_key;
    public String search_type;
    public String start_time;
    public String old_type;
    public String type;
    public int status;
    public int page;
    public int pagesize;

}
