/*
 * Token request that picks out one record by its takeout_id string.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentOrderInfoJson extends TokenRequestJson{
    public String takeout_id;

}
