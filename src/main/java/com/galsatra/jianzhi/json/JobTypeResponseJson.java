/*
 * Fills three option lists from arrays in contentJson: settlement_type into payTypeList, top_type
 * into publishList and pluralism_type into jobTypeList, with each entry a JobSelectInfo id and
 * name pair. The arrays are read in that order, and any early return skips every list after it.
 */
package com.galsatra.jianzhi.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobTypeResponseJson extends BaseResponseJson {

    public List<JobSelectInfo> payTypeList = new ArrayList<>();
    public List<JobSelectInfo> publishList = new ArrayList<>();
    public List<JobSelectInfo> jobTypeList = new ArrayList<>();

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        // 解析支付方式类别列表
        JSONArray payTypeJsonList = contentJson.optJSONArray("settlement_type");
        // Without settlement_type all three lists stay as they were, even if top_type and
        // pluralism_type exist.
        if (null == payTypeJsonList) {
            return;
        }
        for (int i = 0; i < payTypeJsonList.length(); i++) {
            JSONObject payeTypeJson = payTypeJsonList.optJSONObject(i);
            // This returns from the whole method: a bad second entry keeps one pay type and leaves
            // publishList and jobTypeList untouched.
            if (null == payeTypeJson) {
                return;
            }

            JobSelectInfo payType = new JobSelectInfo(payeTypeJson);
            payTypeList.add(payType);
        }

        // 解析发布时间列表
        JSONArray publishJsonList = contentJson.optJSONArray("top_type");
        if (null == publishJsonList) {
            return;
        }
        for (int i = 0; i < publishJsonList.length(); i++) {

            JSONObject publishJson = publishJsonList.optJSONObject(i);
            if (null == publishJson) {
                return;
            }

            JobSelectInfo publish = new JobSelectInfo(publishJson);
            publishList.add(publish);
        }

        // 解析兼职类型列表
        JSONArray jobTypeJsonList = contentJson.optJSONArray("pluralism_type");
        // Its absence affects only jobTypeList, because the other two lists are already filled by
        // this point.
        if (null == jobTypeJsonList) {
            return;
        }
        for (int i = 0; i < jobTypeJsonList.length(); i++) {

            JSONObject jobTypeJson = jobTypeJsonList.optJSONObject(i);
            if (null == jobTypeJson) {
                return;
            }

            JobSelectInfo jobType = new JobSelectInfo(jobTypeJson);
            jobTypeList.add(jobType);
        }

    }

    /**
     * Non-static inner class; a null argument leaves id and name null, while missing keys give
     * empty strings.
     */
    public class JobSelectInfo {

        public String id;

        public String name;

        public JobSelectInfo(JSONObject json) {
            super();

            if (null == json) {
                return;
            }

            id = json.optString("id");
            name = json.optString("name");
        }

    }
}
