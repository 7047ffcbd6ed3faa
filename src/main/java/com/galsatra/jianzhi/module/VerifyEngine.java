/*
 * Submits a user's identity and school details to the verify endpoint and reports the outcome to
 * VerifyCallback listeners. sendVerify builds a VerifyRequestJson with the stored token, encodes
 * it into a RequestEntity and posts it. The inherited request flow then calls either
 * onRequestFailed or onRequestSuccess, and each wraps its result in a Caller passed to
 * notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.VerifyCallback;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.json.VerifyRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class VerifyEngine extends BaseEngine<VerifyCallback> {

    private static final String url = "api/jianzhi/user/user_verify";

    /**
     * All five arguments are copied into the request as given, with no checks, so null or empty
     * values reach the body unchanged.
     */
    public void sendVerify(String real_name, String card_id, String study_school_name, String study_school_id, String picture_url) {
        RequestEntity requestEntity = new RequestEntity();
        VerifyRequestJson requestJson = new VerifyRequestJson();
        // The token is read at send time, so it belongs to whichever user is signed in when the
        // call is made.
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.real_name = real_name;
        requestJson.card_id = card_id;
        requestJson.study_school_name = study_school_name;
        requestJson.card_id = card_id;
        requestJson.picture_url = picture_url;
        requestJson.study_school_id = study_school_id;
        // Encoding runs only after every field is set, so a field assigned after this line would
        // not be in the body.
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<VerifyCallback>() {
            @Override
            public void call(VerifyCallback callback) {
                // Listeners receive the local code -1001 with a fixed message instead of a parsed
                // server response.
                callback.sendVerify(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<VerifyCallback>() {
            @Override
            public void call(VerifyCallback callback) {
                // The server's code and msg are forwarded as parsed, and the callback decides from
                // the code whether verification was accepted.
                callback.sendVerify(responseJson.code, responseJson.msg);
            }
        });
    }
}
