/*
 * Reads floor settings from the "result" object in contentJson: floor_str, status and
 * verify_status come first, then each "floors" entry becomes a FloorInfo appended to
 * selectFloorList.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.FloorInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFloorInfoResponseJson extends BaseResponseJson {

    public String floor_str; // 楼层字节数组

    /**
     * Appended to but never cleared here, so it collects parsed floors in array order.
     */
    public ArrayList<FloorInfo> selectFloorList = new ArrayList<>();

    public int status; // 用户楼层状态（0 默认未设置 1 设置） 2收发快递楼层，3都设置了

    public int verify_status; // 是否要认证楼层 1是 0否

    @Override
    protected void parseCustom(String data) {

        if (null == contentJson) {
            return;
        }

        JSONObject infoJson = contentJson.optJSONObject("result");
        if (null == infoJson) {
            return;
        }

        // An absent key gives an empty string rather than null, and absent integers give 0.
        floor_str = infoJson.optString("floor_str");
        status = infoJson.optInt("status");
        verify_status = infoJson.optInt("verify_status");

        // 解析楼层列表
        JSONArray floorsListJson = infoJson.optJSONArray("floors");
        if (null == floorsListJson) {
            return;
        }
        for (int i = 0; i < floorsListJson.length(); i++) {
            JSONObject floorJson = floorsListJson.optJSONObject(i);
            // A non-object entry ends parsing, so floors already added are kept and later ones are
            // dropped.
            if (null == floorJson) {
                return;
            }

            FloorInfo floorInfo = new FloorInfo();
            floorInfo.parse(floorJson);
            selectFloorList.add(floorInfo);
        }
    }
}
