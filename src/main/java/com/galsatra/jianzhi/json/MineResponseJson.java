/*
 * Builds a MineInfo from the "result" object in contentJson through MineInfo.parse; mineInfo is
 * not assigned when content or result is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.MineInfo;

import org.json.JSONObject;

/**
 * @Describe 我的json返回
 */

public class MineResponseJson extends BaseResponseJson {

    public MineInfo mineInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJson = contentJson.optJSONObject("result");
        if (null == infoJson) {
            return;
        }

        MineInfo info = new MineInfo();
        info.parse(infoJson);
        // Assigned only after parse returns, so mineInfo changes only when a result object exists.
        mineInfo = info;

    }
}
