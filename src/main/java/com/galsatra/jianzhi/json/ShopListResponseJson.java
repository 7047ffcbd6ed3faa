/*
 * Fills shopList with one ShopInfo per object in data.rows, in the order the server sends them,
 * after BaseResponseJson.parse.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家列表返回
 */
public class ShopListResponseJson extends BaseResponseJson {
    // 列表，没有数据时为空列表
    public List<ShopInfo> shopList = new ArrayList<>();

    @Override
    protected void parseCustom(String dataJson) {
        if (null == contentJson) {
            return;
        }
        // optJSONArray gives null when rows is absent or not an array.
        JSONArray rows = contentJson.optJSONArray("rows");
        if (null == rows) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            if (null == item) {
                // A non-object row ends the loop early; the list keeps the rows before it.
                return;
            }
            ShopInfo info = new ShopInfo();
            info.parse(item);
            shopList.add(info);
        }
    }
}
