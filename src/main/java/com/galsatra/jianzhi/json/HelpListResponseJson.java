/*
 * Reads the page count and one HelpInfo per object in data.rows from a reply that
 * BaseResponseJson.parse has already split.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.HelpInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 互帮列表返回
 */
public class HelpListResponseJson extends BaseResponseJson {
    // 总页数
    public int totalpage;
    // 列表，没有数据时为空列表
    public List<HelpInfo> helpList = new ArrayList<>();

    @Override
    protected void parseCustom(String dataJson) {
        if (null == contentJson) {
            return;
        }
        // Read before rows, so a data object without rows still reports its page count; 0 when
        // absent.
        totalpage = contentJson.optInt("totalpage");
        JSONArray rows = contentJson.optJSONArray("rows");
        if (null == rows) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            if (null == item) {
                return;
            }
            HelpInfo info = new HelpInfo();
            // Entries are appended, so parsing twice on one instance would add to the list.
            info.parse(item);
            helpList.add(info);
        }
    }
}
