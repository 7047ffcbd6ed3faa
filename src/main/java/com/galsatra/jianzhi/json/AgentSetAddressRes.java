/*
 * Token request that carries a target id together with its own token string field.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentSetAddressRes extends TokenRequestJson {

    public String id;
    public String token;
}
