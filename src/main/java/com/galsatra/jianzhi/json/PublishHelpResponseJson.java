/*
 * Reads help_id directly from contentJson; an absent key gives an empty string, and null content
 * leaves the field unassigned.
 */
package com.galsatra.jianzhi.json;

/**
 * @Describe 发布帮助json返回
 */

public class PublishHelpResponseJson extends BaseResponseJson {

    public String help_id;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        help_id = contentJson.optString("help_id");
    }
}
