package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class DispatchRequestJson extends TokenRequestJson {
    public String order_id;
    public String floor_id;

}
