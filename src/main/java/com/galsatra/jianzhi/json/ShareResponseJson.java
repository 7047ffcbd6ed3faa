/*
 * Overrides parseCustom with an empty body, so no content fields are read.
 */
package com.galsatra.jianzhi.json;

public class ShareResponseJson extends BaseResponseJson {

    @Override
    protected void parseCustom(String data) {

    }
}
