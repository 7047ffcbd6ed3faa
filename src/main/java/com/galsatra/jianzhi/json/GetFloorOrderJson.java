/*
 * Adds a school_id string to the fields inherited from TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class GetFloorOrderJson extends TokenRequestJson {

    public String school_id;
}
