/*
 * Fetches takeout info for the signed-in user: sendGetBedroomInfo posts a ShareRequestJson holding
 * only the login token to the takeout/info endpoint. Both hooks report through
 * GetFloorInfoCallback.sendGetBedroomInfo via notifyDataChanged. On failure they pass -1001, a
 * network-failure message and null; on success they pass the parsed code, msg and the
 * GetFloorInfoResponseJson itself.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetFloorInfoCallback;
import com.galsatra.jianzhi.json.GetFloorInfoResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetFloorInfoEngine extends BaseEngine<GetFloorInfoCallback> {
    private static final String url = "api/jianzhi/takeout/info";
    public void sendGetBedroomInfo(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson requestJson = new ShareRequestJson();
        // GetCityEngine and GetShareInfoEngine send this same request type with no fields set;
        // this endpoint instead receives the token read from UserInfoManager at send time.
        requestJson.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetFloorInfoCallback>() {
            @Override
            public void call(GetFloorInfoCallback back) {
                back.sendGetBedroomInfo(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetFloorInfoResponseJson responseJson = new GetFloorInfoResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetFloorInfoCallback>() {
            @Override
            public void call(GetFloorInfoCallback back) {
                if (responseJson!=null){
                    back.sendGetBedroomInfo(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
