/*
 * Paged token request with page and pagesize plus a start_time to end_time string window.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentMyStaffRes extends TokenRequestJson {
    public int page;
    public int pagesize;
    public String start_time;
    public String end_time;
}
