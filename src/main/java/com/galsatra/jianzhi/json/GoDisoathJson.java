/*
 * Adds a single id string to the inherited TokenRequestJson fields.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class GoDisoathJson extends TokenRequestJson {

    public String id;
}
