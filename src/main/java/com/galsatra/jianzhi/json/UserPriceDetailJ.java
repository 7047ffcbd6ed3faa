/*
 * Request for salary details, carrying one record ID plus the token inherited from
 * TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

/**
 * @Description: 用户工资明细Json
 */
public class UserPriceDetailJ extends TokenRequestJson {
    public String id;
}
