/*
 * Fetches the floor list for one school: sendGetFloorList posts the given school_id, without any
 * token, to the public get_school_floor endpoint. The reply goes to GetFloorListCallback listeners
 * through notifyDataChanged. A failed request delivers -1001, a network-failure message and null;
 * a successful one delivers the parsed code, msg and the GetFloorListResponseJson itself.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetFloorListCallback;
import com.galsatra.jianzhi.json.GetFloorListRequestJson;
import com.galsatra.jianzhi.json.GetFloorListResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetFloorListEngine extends BaseEngine<GetFloorListCallback> {
    private static final String url = "api/public/area/get_school_floor";
    public void sendGetFloorList(String school_id){
        RequestEntity entity = new RequestEntity();
        GetFloorListRequestJson listRequestJson = new GetFloorListRequestJson();
        // school_id is not checked here, so a null or empty id is passed on to encodeRequest as it
        // is.
        listRequestJson.school_id = school_id;
        entity.requestBody = listRequestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetFloorListCallback>() {
            @Override
            public void call(GetFloorListCallback back) {
                back.sendGetFloorList(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetFloorListResponseJson responseJson = new GetFloorListResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetFloorListCallback>() {
            @Override
            public void call(GetFloorListCallback back) {
                if (responseJson!=null){
                    back.sendGetFloorList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }

}
