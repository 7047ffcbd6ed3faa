/*
 * Loads share information from home/share_info: sendGetShareInfo posts a ShareRequestJson with no
 * fields set and no token. The reply reaches GetShareInfoCallback.sendGetShareInfo through
 * notifyDataChanged, carrying the parsed code, msg and GetShareInfoResponseJson on success.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetShareInfoCallback;
import com.galsatra.jianzhi.json.GetShareInfoResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetShareInfoEngine extends BaseEngine<GetShareInfoCallback> {
    private static final String url = "api/jianzhi/home/share_info";
    public void sendGetShareInfo(){
        RequestEntity entity = new RequestEntity();
        // No fields are set on the request object, so the body is whatever encodeRequest produces
        // for a blank ShareRequestJson, the same request GetCityEngine sends.
        ShareRequestJson shareRequestJson = new ShareRequestJson();
        entity.requestBody = shareRequestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetShareInfoCallback>() {
            @Override
            public void call(GetShareInfoCallback back) {
                // The failure message here is shorter than in the other engines and omits the hint
                // to check the network, while the code -1001 and the null data match theirs.
                back.sendGetShareInfo(-1001, "请求失败", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetShareInfoResponseJson responseJson = new GetShareInfoResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetShareInfoCallback>() {
            @Override
            public void call(GetShareInfoCallback back) {
                if (responseJson!=null){
                    back.sendGetShareInfo(responseJson.code,responseJson.msg,responseJson);
                }
            }
        });
    }

}
