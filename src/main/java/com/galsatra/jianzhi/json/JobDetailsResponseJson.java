/*
 * Builds a JobInfo from the "result" object in contentJson through JobInfo.parse; jobInfo is not
 * assigned when content or result is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.JobInfo;

import org.json.JSONObject;

public class JobDetailsResponseJson extends BaseResponseJson {

    public JobInfo jobInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJosn = contentJson.optJSONObject("result");
        if (null == infoJosn) {
            return;
        }

        JobInfo info = new JobInfo();
        info.parse(infoJosn);
        jobInfo = info;
    }
}
