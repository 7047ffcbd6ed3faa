/*
 * Queries the school list for a city, optionally filtered by school name, and passes the parsed
 * SearchSchoolResponseJson to SearchSchoolCallback. Callers set the public fields search_type,
 * city_name, city_id and school_name first, then call sendSearchSchool, which copies them into the
 * request. The fields keep their values between calls, so a later search reuses any that are not
 * reset.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SearchSchoolCallback;
import com.galsatra.jianzhi.json.SearchSchoolRequestJson;
import com.galsatra.jianzhi.json.SearchSchoolResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

/**
 * 搜索学校引擎
 */
public class SearchSchoolEngine extends BaseEngine<SearchSchoolCallback> {
    /**
     * Copied into the request without checks; any int is sent as given.
     */
    public int search_type;
    private final static String url = "api/jianzhi/home/school_list";
    public String city_name;
    public String city_id ;
    public String school_name;

    public void sendSearchSchool() {
        RequestEntity requestEntity = new RequestEntity();
        SearchSchoolRequestJson searchSchoolRequestJson = new SearchSchoolRequestJson();

        searchSchoolRequestJson.search_type = search_type;
        // 未指定城市时使用默认城市id
        if(!TextUtil.isEmpty(city_id)){
            searchSchoolRequestJson.city_id = city_id;
        }else{
            searchSchoolRequestJson.city_id = "175";
        }
        // An empty school_name is not assigned, so the request keeps the default value from
        // SearchSchoolRequestJson rather than an empty string.
        if(!TextUtil.isEmpty(school_name)){
            searchSchoolRequestJson.school_name = school_name;
        }
        // Unlike city_id, city_name is copied even when null or empty, with no fallback.
        searchSchoolRequestJson.city_name = city_name;

        requestEntity.requestBody = searchSchoolRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SearchSchoolCallback>() {
            @Override
            public void call(SearchSchoolCallback callback) {
                // Failure passes null as the result, so callbacks must not read the response
                // object when the code is -1001.
                callback.sendSearchSchool(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final SearchSchoolResponseJson searchSchoolResponseJson = new SearchSchoolResponseJson();
        // The whole parsed object is passed along, so the callback can read the school list fields
        // as well as code and msg.
        searchSchoolResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SearchSchoolCallback>() {
            @Override
            public void call(SearchSchoolCallback callback) {
                if(searchSchoolResponseJson != null){
                callback.sendSearchSchool(searchSchoolResponseJson.code,
                        searchSchoolResponseJson.msg,searchSchoolResponseJson);
                }
            }
        });
    }

}
