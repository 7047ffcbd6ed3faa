/*
 * Sends the user's floor text and reports the server's code and message to SetFloorCallback.
 * sendSetFloor adds the current token and posts the request. The overrides pass on either a fixed
 * failure code or the fields parsed into ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetFloorCallback;
import com.galsatra.jianzhi.json.SetFloorRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 设置楼层引擎
 */
public class SetFloorEngine extends BaseEngine<SetFloorCallback> {
    private final static String url = "api/jianzhi/takeout/set_floor";

    /**
     * floor_str is sent exactly as given; no format or range is checked here.
     */
    public void sendSetFloor(String floor_str) {
        RequestEntity requestEntity = new RequestEntity();
        SetFloorRequestJson setFloorRequestJson = new SetFloorRequestJson();
        setFloorRequestJson.token = UserInfoManager.getInstance().getToken();
        setFloorRequestJson.floor_str = floor_str;
        // The body is encoded after both fields are set; assignments made later would not be sent.
        requestEntity.requestBody = setFloorRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetFloorCallback>() {
            @Override
            public void call(SetFloorCallback callback) {
                // -1001 with the network message marks a failed request; the exception is dropped.
                callback.sendSetFloor(-1001,"请求失败,请检查网络");

            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // parse fills code and msg from the raw text before notifyDataChanged runs, so the Caller
        // below reads an object that is already complete.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetFloorCallback>() {
            @Override
            public void call(SetFloorCallback callback) {
                if(shareResponseJson != null){
                callback.sendSetFloor(shareResponseJson.code,shareResponseJson.msg);
                }

            }
        });
    }
}
