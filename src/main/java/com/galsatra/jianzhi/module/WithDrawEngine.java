/*
 * Loads withdrawal information for either a regular user or an agent and passes the parsed
 * response to WithdrawCallback listeners. sendWithDraw posts the token to one of two endpoints,
 * chosen by isAgent. The inherited flow then calls onRequestFailed or onRequestSuccess. Unlike the
 * verify, wallet and payment engines, both results here are delivered through
 * notifyDataChangedInMainThread.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.WithdrawCallback;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.json.WithdrawResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class WithDrawEngine extends BaseEngine<WithdrawCallback> {

    private static final String url = "api/jianzhi/account/withdraw_info";
    /**
     * The agent variant of the same path under the v3 API, selected when isAgent is true.
     */
    private static final String url2 = "api/v3/agent/account/withdraw_info";

    public void sendWithDraw(boolean isAgent) {
        RequestEntity requestEntity = new RequestEntity();
        ShareRequestJson shareRequestJson = new ShareRequestJson();
        shareRequestJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = shareRequestJson.encodeRequest();
        // The body is the same for both roles and only the endpoint differs; for example,
        // isAgent=true posts to the v3 agent path.
        if (isAgent) {
            requestEntity.url = buildUrl(url2);
        } else {
            requestEntity.url = buildUrl(url);
        }
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<WithdrawCallback>() {
            @Override
            public void call(WithdrawCallback callback) {
                // The third argument is null on failure, so a callback must not read the response
                // object when the code is -1001.
                callback.senWithDraw(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final WithdrawResponseJson responseJson = new WithdrawResponseJson();
        responseJson.parse(response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<WithdrawCallback>() {
            @Override
            public void call(WithdrawCallback callback) {
                if (responseJson != null) {
                    // The whole WithdrawResponseJson is passed as the third argument, so listeners
                    // read any withdrawal fields directly from it.
                    callback.senWithDraw(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
