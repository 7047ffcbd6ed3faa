/*
 * Adds a help_id string to the fields inherited from TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class HelpDetailRes extends TokenRequestJson{

    public String help_id;
}
