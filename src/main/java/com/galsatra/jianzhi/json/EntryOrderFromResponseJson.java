/*
 * Parses the raw response body itself instead of the prepared contentJson. It builds a new
 * JSONObject from content, reads its data array and turns each element into an AddOrderInfo in
 * addOrderList. Numbered log markers trace how far the parse got.
 */
package com.galsatra.jianzhi.json;

import android.util.Log;

import com.galsatra.jianzhi.entity.AddOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入订单，输入订单找到订单返回的json
 */

public class EntryOrderFromResponseJson extends BaseResponseJson {

    public List<AddOrderInfo> addOrderList = new ArrayList<>();

    @Override
    protected void parseCustom(String content) {
        Log.i("dafei", "000");
        // This local hides the inherited contentJson field, so the parse here always starts from
        // the content string.
        JSONObject contentJson = null;
        try {
            Log.i("dafei", "111");
            contentJson = new JSONObject(content);
            Log.i("dafei", "222");

            JSONArray array = contentJson.optJSONArray("data");
            Log.i("dafei", "333");

            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, which jumps to the catch
                // and ends the loop.
                JSONObject jsonObject = array.getJSONObject(i);
                Log.i("dafei", "444");

                if (jsonObject == null) {
                    return;
                }
                AddOrderInfo addOrderInfo = new AddOrderInfo();
                Log.i("dafei", "555");

                addOrderInfo.parse(jsonObject);
                addOrderList.add(addOrderInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
