/*
 * Adds id and takeout_id strings to the inherited TokenRequestJson fields.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class ImmediatePacketJson extends TokenRequestJson {

    public String id;

    public String takeout_id;
}
