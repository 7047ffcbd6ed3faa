/*
 * Hands the whole contentJson, not a nested result, to SelfUpdateInfo.parse; selfUpdateInfo is not
 * assigned when contentJson is null.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.SelfUpdateInfo;

public class SeltUpdateResponseJson extends BaseResponseJson {

    public SelfUpdateInfo selfUpdateInfo;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        SelfUpdateInfo info = new SelfUpdateInfo();
        info.parse(contentJson);
        selfUpdateInfo = info;
    }
}
