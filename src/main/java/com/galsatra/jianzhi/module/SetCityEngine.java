/*
 * Saves the chosen city id for the logged-in user and reports the server's code and message to
 * SetCityCallback. setCity builds a request carrying the token and posts it. The overrides map a
 * failure to a fixed code, and a reply to the fields parsed into ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetCityCallback;
import com.galsatra.jianzhi.json.SetCityRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 设置城市引擎
 */
public class SetCityEngine extends BaseEngine<SetCityCallback> {
    private final static String url = "api/jianzhi/user/set_city";

    public void setCity(String city_id) {
        RequestEntity requestEntity = new RequestEntity();
        SetCityRequestJson setCityRequestJson = new SetCityRequestJson();
        setCityRequestJson.token = UserInfoManager.getInstance().getToken();
        // city_id goes in without checks; null or empty ids are sent as given.
        setCityRequestJson.city_id = city_id;
        // The body is encoded here, after the token and city_id are set; later assignments would
        // not be sent.
        requestEntity.requestBody = setCityRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetCityCallback>() {
            @Override
            public void call(SetCityCallback callback) {
                // Uses the same -1001 failure code as every other engine in this package, so
                // callers can handle a failed request the same way everywhere.
                callback.sendSetCity(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // Code and msg are forwarded without interpretation; the callback decides from them
        // whether the city was saved.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetCityCallback>() {
            @Override
            public void call(SetCityCallback callback) {
                if(shareResponseJson != null){
                    callback.sendSetCity(shareResponseJson.code,shareResponseJson.msg);
                }
            }
        });
    }
}
