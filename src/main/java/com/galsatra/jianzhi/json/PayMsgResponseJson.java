/*
 * Builds a HelpInfo from the "result" object in contentJson through HelpInfo.parse; helpInfo is
 * not assigned when content or result is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.HelpInfo;

import org.json.JSONObject;

/**
 * @Describe 选择支付方式json返回
 */

public class PayMsgResponseJson extends BaseResponseJson {

    public HelpInfo helpInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJson = contentJson.optJSONObject("result");
        if (null == infoJson) {
            return;
        }

        HelpInfo info = new HelpInfo();
        info.parse(infoJson);
        helpInfo = info;

    }
}
