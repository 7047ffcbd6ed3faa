/*
 * Adds or removes a shop from the user's collection and reports the code, the message and the
 * resulting collected flag to SetCollectionCallback. sendSetCollection posts the shop id, the
 * operation type and the token. The overrides report either a fixed failure or the parsed
 * SetCollectionResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetCollectionCallback;
import com.galsatra.jianzhi.json.SetCollectionRequestJson;
import com.galsatra.jianzhi.json.SetCollectionResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 收藏，取消收藏
 */
public class SetCollectionEngine extends BaseEngine<SetCollectionCallback> {
    private final static String url = "api/jianzhi/user/shop_collect";

    //@param shop_id 商家id
    //@param type 收藏操作类型
    public void sendSetCollection(String shop_id,int type) {
        RequestEntity requestEntity = new RequestEntity();
        SetCollectionRequestJson setCollectionRequestJson = new SetCollectionRequestJson();
        setCollectionRequestJson.shop_id = shop_id;
        setCollectionRequestJson.type = type;
        // The token is read from UserInfoManager when the request is built, not when the engine is
        // created.
        setCollectionRequestJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = setCollectionRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetCollectionCallback>() {
            @Override
            public void call(SetCollectionCallback callback) {
                // On failure the flag is reported as false, which looks the same as a real "not
                // collected" state; only the -1001 code tells them apart.
                callback.sendSetCollection(-1001,"请求失败,请检查网络",false);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final SetCollectionResponseJson setCollectionResponseJson = new SetCollectionResponseJson();
        setCollectionResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetCollectionCallback>() {
            @Override
            public void call(SetCollectionCallback callback) {
                if(setCollectionResponseJson != null){
                    // isCollection comes from the parsed reply, so callers can set the displayed
                    // state from it instead of from the type they sent.
                    callback.sendSetCollection(setCollectionResponseJson.code,setCollectionResponseJson.msg,setCollectionResponseJson.isCollection);
                }
            }
        });
    }
}
