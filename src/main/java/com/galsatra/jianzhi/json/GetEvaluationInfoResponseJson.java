/*
 * Reads type, score and desc from the "result" object inside contentJson, leaving all three
 * unassigned when either level is absent.
 */
package com.galsatra.jianzhi.json;

import org.json.JSONObject;

public class GetEvaluationInfoResponseJson extends BaseResponseJson {

    public int type; // 是接单方还是下单方,1下单方评价,2接单方评价,0未评价

    public int score; // 分数

    public String desc; // 评价内容

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJson = contentJson.optJSONObject("result");
        if (null == infoJson) {
            return;
        }

        // A missing "type" key reads as 0, which is the same value as the unrated case.
        type = infoJson.optInt("type");
        score = infoJson.optInt("score");
        desc = infoJson.optString("desc");
    }
}
