/*
 * Maps the status value in contentJson onto isCollection.
 */
package com.galsatra.jianzhi.json;

public class SetCollectionResponseJson extends BaseResponseJson {

    // 是否收藏,true收藏,false取消
    public boolean isCollection = false;

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        // Only status 1 gives true; 0, 2 or a missing key all give false.
        if (contentJson.optInt("status") == 1) {
            isCollection = true;
        }else{
            isCollection = false;
        }
    }
}
