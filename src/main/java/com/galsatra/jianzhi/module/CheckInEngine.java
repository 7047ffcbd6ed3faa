/*
 * Sends a check-in request to the sign operate endpoint with only the user's token in the body.
 * The server's result, or a local failure code, goes to every registered CheckInCallback.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.CheckInCallback;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class CheckInEngine extends BaseEngine<CheckInCallback> {

    private static final String url = "api/jianzhi/sign/operate";

    /**
     * buildUrl joins the relative path to the API host. Because the path is a constant, the
     * empty-url early return in postRequest does not apply here.
     */
    public void sendCheckIn() {
        RequestEntity requestEntity = new RequestEntity();
        ShareRequestJson requestJson = new ShareRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // Any failure, local or from the network, is reported as code -1001 with the fixed
        // "request failed, please check network" message.
        notifyDataChanged(new CallbackHelper.Caller<CheckInCallback>() {

            @Override
            public void call(CheckInCallback callback) {
                callback.sendCheckIn(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // The code and msg of the parsed response are passed to the listeners unchanged.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<CheckInCallback>() {
            @Override
            public void call(CheckInCallback callback) {
                if (responseJson != null) {
                    callback.sendCheckIn(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
