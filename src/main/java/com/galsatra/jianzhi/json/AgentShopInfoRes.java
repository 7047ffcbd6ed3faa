/*
 * Token request that names one target record by its string id.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class AgentShopInfoRes extends TokenRequestJson {

    // 代理人/商家
    public String id;
}
