/*
 * Reads one page of AddOrderInfo rows from contentJson. It sets totalpage first, then parses each
 * object in rows into addOrderList, and reads the overall count last. The list and both numbers
 * are used together for paging.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.AddOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据输入餐厅名字并显示商家列表返回的json
 */

public class EntryOrderShopResponseJson extends BaseResponseJson {

    public List<AddOrderInfo> addOrderList = new ArrayList<>();
    public int totalpage;
    public int count;


    @Override
    protected void parseCustom(String content) {
        // With no contentJson every field keeps its default value: an empty list, with totalpage
        // and count at 0.
        if (contentJson == null) {
            return;
        }
        totalpage = contentJson.optInt("totalpage");
        JSONArray array = contentJson.optJSONArray("rows");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                return;
            }
            AddOrderInfo addOrderInfo = new AddOrderInfo();
            addOrderInfo.parse(jsonObject);
            addOrderList.add(addOrderInfo);
        }
        // count is read only when the loop finishes. A missing rows array or a null row returns
        // earlier and leaves count at 0, even though totalpage is already set.
        count = contentJson.optInt("count");

    }


}
