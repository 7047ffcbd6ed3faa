/*
 * Builds one MessageInfo per element of the "rows" array inside contentJson's "lists" object and
 * appends each to list in array order. Missing content, lists or rows leave list empty.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Describe 消息中心json返回
 */

public class MessageResponseJson extends BaseResponseJson {

    public List<MessageInfo> list = new ArrayList<>();

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject listJson = contentJson.optJSONObject("lists");
        if (null == listJson) {
            return;
        }

        JSONArray rowsJsonList = listJson.optJSONArray("rows");
        if (null == rowsJsonList) {
            return;
        }

        int len = rowsJsonList.length();
        for (int i = 0; i < len; i++) {

            // Null entries are not skipped here: every index yields a MessageInfo, and a
            // non-object element reaches parse as null.
            MessageInfo info = new MessageInfo();

            JSONObject rowsJson = rowsJsonList.optJSONObject(i);
            info.parse(rowsJson);
            list.add(info);
        }
    }
}
