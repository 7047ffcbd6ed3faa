/*
 * Turns each object in contentJson's "result" array into a HelpTypeInfo id and name pair, appended
 * to typeList in array order.
 */
package com.galsatra.jianzhi.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpTypeConfigResponseJson extends BaseResponseJson {

    public List<HelpTypeInfo> typeList = new ArrayList<>();

    @Override
    protected void parseCustom(String data) {

        if (contentJson == null) {
            return;
        }

        // 解析帮助类型
        JSONArray typeListJson = contentJson.optJSONArray("result");
        if (null == typeListJson) {
            return;
        }
        for (int i = 0; i < typeListJson.length(); i++) {
            JSONObject typeJson = typeListJson.optJSONObject(i);
            // The first non-object entry stops the loop, keeping only the entries before it.
            if (null == typeJson) {
                return;
            }

            HelpTypeInfo helpTypeInfo = new HelpTypeInfo(typeJson);
            typeList.add(helpTypeInfo);
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing response object to be built.
     */
    public class HelpTypeInfo {

        public String id;

        public String name;

        public HelpTypeInfo(JSONObject typeJson) {
            super();

            // A null argument leaves id and name null, while a JSON object lacking those keys
            // gives empty strings.
            if (null == typeJson) {
                return;
            }

            id = typeJson.optString("id");
            name = typeJson.optString("name");
        }
    }
}
