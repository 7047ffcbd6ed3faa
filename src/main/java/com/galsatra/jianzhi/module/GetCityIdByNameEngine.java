/*
 * Looks up a city id from a city name: sendGetCityIdByName posts the name to the get_id_by_city
 * endpoint without a token. Unlike the balance and city engines, both hooks here notify through
 * notifyDataChanged rather than the InMainThread variant. Listeners receive a code, a message and
 * only the city_id string, not the response object.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetCityIdByNameCallback;
import com.galsatra.jianzhi.json.GetCityIdByNameRequestJson;
import com.galsatra.jianzhi.json.GetCityIdByNameResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetCityIdByNameEngine extends BaseEngine<GetCityIdByNameCallback> {
    private static final String url = "api/public/area/get_id_by_city";
    public void sendGetCityIdByName(String city_name){
        RequestEntity entity = new RequestEntity();
        GetCityIdByNameRequestJson requestJson = new GetCityIdByNameRequestJson();
        requestJson.city_name = city_name;
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetCityIdByNameCallback>() {
            @Override
            public void call(GetCityIdByNameCallback back) {
                // On failure the id argument is an empty string rather than null, so callbacks can
                // read it without a null check but must look at the code before treating it as a
                // real id.
                back.sendGetCityIdByName(-1001, "请求失败,请检查网络","");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetCityIdByNameResponseJson responseJson = new GetCityIdByNameResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetCityIdByNameCallback>() {
            @Override
            public void call(GetCityIdByNameCallback back) {
                if (responseJson!=null){
                    back.sendGetCityIdByName(responseJson.code,responseJson.msg,responseJson.city_id);
                }
            }
        });
    }
}
