/*
 * Builds an OrderInfo from the "result" object in contentJson through OrderInfo.parse; orderInfo
 * is not assigned when content or result is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.OrderInfo;

import org.json.JSONObject;

public class OrderDetailsResponseJson extends BaseResponseJson {

    public OrderInfo orderInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJosn = contentJson.optJSONObject("result");
        if (null == infoJosn) {
            return;
        }

        OrderInfo info = new OrderInfo();
        info.parse(infoJosn);
        orderInfo = info;
    }
}
