package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class DispatchOrderJson extends TokenRequestJson {
    public String order_ids;
    public String dispatch_id;
}
