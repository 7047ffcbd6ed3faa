/*
 * Token request that carries only a start_time and end_time string range.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentQueryDataRes extends TokenRequestJson {
    //    请求
    public String start_time;
    public String end_time;
}
