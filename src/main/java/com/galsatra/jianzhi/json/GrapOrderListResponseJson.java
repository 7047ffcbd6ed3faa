/*
 * Fills grapList with one GrapOrderInfo per object in data.rows, in server order, after
 * BaseResponseJson.parse has read code, msg and data.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.GrapOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可抢外卖订单列表返回
 */
public class GrapOrderListResponseJson extends BaseResponseJson {
    // 列表，没有数据时为空列表
    public List<GrapOrderInfo> grapList = new ArrayList<>();

    @Override
    protected void parseCustom(String dataJson) {
        if (null == contentJson) {
            return;
        }
        JSONArray rows = contentJson.optJSONArray("rows");
        // No rows array means an empty list, not an error; code and msg still carry the outcome.
        if (null == rows) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            // Later rows are dropped once a non-object row is met.
            if (null == item) {
                return;
            }
            GrapOrderInfo info = new GrapOrderInfo();
            info.parse(item);
            grapList.add(info);
        }
    }
}
