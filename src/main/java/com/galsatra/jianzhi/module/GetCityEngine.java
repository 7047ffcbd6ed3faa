/*
 * Requests the area list from the public get_area endpoint and returns it to GetCityCallback
 * listeners. sendCity sends a body built from a ShareRequestJson with no fields set and no token,
 * so this lookup reads nothing from UserInfoManager. On failure listeners get code -1001, a
 * network-failure message and null. On success they get the parsed code, msg and the
 * CityResponseJson itself. Both paths go through notifyDataChangedInMainThread.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetCityCallback;
import com.galsatra.jianzhi.json.CityResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetCityEngine extends BaseEngine<GetCityCallback>{
    private static final String url = "api/public/area/get_area";
    public void sendCity(){
        RequestEntity entity = new RequestEntity();
        // ShareRequestJson is reused here as a request with no fields assigned; no city-specific
        // request type is used.
        ShareRequestJson requestJson = new ShareRequestJson();
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetCityCallback>() {
            @Override
            public void call(GetCityCallback back) {
                back.sendGetCity(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final CityResponseJson responseJson = new CityResponseJson();
        responseJson.parse(json);

        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetCityCallback>() {
            @Override
            public void call(GetCityCallback back) {
                if (responseJson != null) {
                    back.sendGetCity(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
