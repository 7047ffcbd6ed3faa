/*
 * Logs the raw response string, then copies title, desc, url and img from the "share_info" object
 * in contentJson.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.utils.ZLog;

import org.json.JSONObject;

public class GetShareInfoResponseJson extends BaseResponseJson {

    public String title; // 标题

    public String desc; // 描述

    public String url; // 分享连接

    public String img; // 分享封面图片地址

    @Override
    protected void parseCustom(String data) {

        // Logging runs before the null checks, so the raw data is written even when nothing gets
        // parsed.
        ZLog.e("ShareInfo","shareinfo json="+data);

        if (null == contentJson) {
            return;
        }

        JSONObject paramJson = contentJson.optJSONObject("share_info");
        if (null == paramJson) {
            return;
        }

        title = paramJson.optString("title");
        desc = paramJson.optString("desc");
        url = paramJson.optString("url");
        img = paramJson.optString("img");
    }
}
