/*
 * Loads home-screen data for a city: sendGetHomeBanner posts the given city_id, without a token,
 * to the home_data endpoint. The parsed GetBannerResponseJson goes to
 * GetHomeBannerCallback.sendGetBanner through notifyDataChanged together with its code and msg. A
 * failed request instead sends -1001, a network-failure message and null, so listeners must check
 * the code before reading the response.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetHomeBannerCallback;
import com.galsatra.jianzhi.json.GetBannerRequestJson;
import com.galsatra.jianzhi.json.GetBannerResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetHomeBannerEngine extends BaseEngine<GetHomeBannerCallback> {
    private static final String url = "api/jianzhi/home/home_data";
    public void sendGetHomeBanner(String city_id){
        RequestEntity entity = new RequestEntity();
        GetBannerRequestJson getBannerRequestJson = new GetBannerRequestJson();
        // The city id is the only request field set; no login token is read or sent.
        getBannerRequestJson.city_id = city_id;
        entity.requestBody = getBannerRequestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);

    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetHomeBannerCallback>() {
            @Override
            public void call(GetHomeBannerCallback back) {
                back.sendGetBanner(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetBannerResponseJson responseJson = new GetBannerResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetHomeBannerCallback>() {
            @Override
            public void call(GetHomeBannerCallback back) {
                if (responseJson!=null){
                    back.sendGetBanner(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
