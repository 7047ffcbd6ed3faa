/*
 * Fills two lists from contentJson. Objects in home_pic become BannerItem entries and objects in
 * shop become ShopRecommendInfo entries. The banner pass runs first, and nothing in it stops the
 * shop pass from running.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.BannerItem;
import com.galsatra.jianzhi.entity.ShopRecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取轮播图，首页推荐商家的返回
 */

public class GetBannerResponseJson extends BaseResponseJson {
    public List<BannerItem> bannerList = new ArrayList<>();
    public List<ShopRecommendInfo> recommendList = new ArrayList<>();

    @Override
    protected void parseCustom(String content) {
        if (contentJson == null) {
            return;
        }
        JSONArray array = contentJson.optJSONArray("home_pic");
        // A missing home_pic array is replaced by an empty one, so the loop runs zero times and
        // shop parsing still goes ahead.
        if (array == null) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                // break rather than return: a null banner element cuts off only the banner list,
                // and shops are still parsed.
                break;
            }
            BannerItem item = new BannerItem();
            item.parse(jsonObject);
            bannerList.add(item);
        }
        JSONArray array1 = contentJson.optJSONArray("shop");
        if (array1 == null) {
            return;
        }
        for (int i = 0; i < array1.length(); i++) {
            JSONObject jsonObject = array1.optJSONObject(i);
            if (jsonObject == null) {
                // Here return works the same as break, because nothing follows the shop loop.
                return;
            }
            ShopRecommendInfo item = new ShopRecommendInfo();
            item.parse(jsonObject);
            recommendList.add(item);
        }
    }
}
