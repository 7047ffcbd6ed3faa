/*
 * Reads the integer status directly from contentJson, where an absent key yields 0.
 */
package com.galsatra.jianzhi.json;

public class SetGrapOrderStatusResponseJson extends BaseResponseJson {

    public int status;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        status = contentJson.optInt("status");
    }
}
