/*
 * Builds a ShopInfo from the "result" object in contentJson through ShopInfo.parse; shopInfo is
 * not assigned when content or result is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.ShopInfo;

import org.json.JSONObject;

public class ShopDetailsResponseJson extends BaseResponseJson {

    public ShopInfo shopInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJson = contentJson.optJSONObject("result");
        if (null == infoJson) {
            return;
        }

        ShopInfo info = new ShopInfo();
        info.parse(infoJson);
        shopInfo = info;
    }
}
