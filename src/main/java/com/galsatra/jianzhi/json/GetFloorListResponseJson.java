/*
 * Fills floorList with one FloorInfo per object in data.rows when BaseResponseJson.parse calls
 * parseCustom; this reply carries no page count.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.FloorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校楼栋列表返回
 */
public class GetFloorListResponseJson extends BaseResponseJson {
    // 列表，没有数据时为空列表
    public List<FloorInfo> floorList = new ArrayList<>();

    @Override
    protected void parseCustom(String dataJson) {
        // Missing or non-object data leaves the list empty.
        if (null == contentJson) {
            return;
        }
        JSONArray rows = contentJson.optJSONArray("rows");
        if (null == rows) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            // A non-object row stops the loop, keeping only the rows read before it.
            if (null == item) {
                return;
            }
            FloorInfo info = new FloorInfo();
            info.parse(item);
            floorList.add(info);
        }
    }
}
