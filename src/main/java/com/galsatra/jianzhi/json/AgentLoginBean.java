/*
 * Agent login request that adds an access_token field to TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentLoginBean extends TokenRequestJson {
    public String access_token;


}
