/*
 * Parses a city list response. Each object in the area_list array of contentJson becomes a
 * CityInfo, and that object's sub array becomes its SelectAreaInfo entries. Each CityInfo also
 * puts its area list into the outer areaMap under the city id, so cityList and areaMap hold the
 * same list objects. parseCustom reads contentJson and not the content argument, so contentJson
 * has to be set before it runs.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.SelectAreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityResponseJson extends BaseResponseJson {
    public List<CityInfo> cityList = new ArrayList<>();

    /**
     * Non-static inner class, so that its constructor can write into the enclosing response's
     * areaMap.
     */
    public class CityInfo {
        public String id;
        public String name;
        public List<SelectAreaInfo> areaList = new ArrayList<>();

        public CityInfo(JSONObject object) {
            if (object == null) {
                return;
            }
            id = object.optString("id");
            name = object.optString("name");
            JSONArray array = object.optJSONArray("sub");
            // With no sub array the id and name stay set, but the city gets no areaMap entry. A
            // null object gets no entry either.
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                SelectAreaInfo selectAreaInfo = new SelectAreaInfo();
                selectAreaInfo.parse(jsonObject);
                areaList.add(selectAreaInfo);
            }
            // The same list instance is stored, not a copy. A repeated city id replaces the
            // earlier entry.
            areaMap.put(id, areaList);
        }
    }

    public HashMap<String, List<SelectAreaInfo>> areaMap = new HashMap<>();

    @Override
    protected void parseCustom(String content) {
        if (contentJson == null) {
            return;
        }
        JSONArray array = contentJson.optJSONArray("area_list");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // A null element ends the whole loop and drops every city after it, whereas the inner
            // sub loop only skips null entries.
            if (jsonObject == null) {
                return;
            }
            CityInfo cityInfo = new CityInfo(jsonObject);
            cityList.add(cityInfo);
        }
    }
}
