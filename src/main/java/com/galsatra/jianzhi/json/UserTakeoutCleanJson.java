/*
 * Takeaway-order request carrying a cutoff time, with the token prefilled by TokenRequestJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class UserTakeoutCleanJson extends TokenRequestJson {
    // 外卖订单ID
    public String takeout_id;
    // 截单时间
    public String timeout;
}
