/*
 * Asks the server whether a newer app version exists and reports the answer to SelfUpdateCallback
 * listeners. sendSelftUpdateRequest sends the installed version code and a caller-chosen
 * from_type. The overrides pass on either -1001 with no info, or the parsed reply's code and
 * selfUpdateInfo.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SelfUpdateCallback;
import com.galsatra.jianzhi.json.SeltUpdateRequestJson;
import com.galsatra.jianzhi.json.SeltUpdateResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 版本检测: sends the installed version_code; the reply describes the newest version. No token.
 */
public class SelfUpdateEngine extends BaseEngine<SelfUpdateCallback> {
    private static final String url = "api/public/version/self_update";

    public void sendSelftUpdateRequest(int versionCode, String fromType) {
        RequestEntity entity = new RequestEntity();
        SeltUpdateRequestJson json = new SeltUpdateRequestJson();
        json.version_code = versionCode;
        json.from_type = fromType;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SelfUpdateCallback>() {
            @Override
            public void call(SelfUpdateCallback callback) {
                // This callback takes no message text, so a network failure can be told apart only
                // by -1001 and the null info.
                callback.selfUpdateCallback(-1001, null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final SeltUpdateResponseJson responseJson = new SeltUpdateResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SelfUpdateCallback>() {
            @Override
            public void call(SelfUpdateCallback callback) {
                // Only code and selfUpdateInfo leave this engine, and no message text is
                // forwarded; selfUpdateInfo is passed as parsed even when code signals an error.
                callback.selfUpdateCallback(responseJson.code, responseJson.selfUpdateInfo);
            }
        });
    }
}
