/*
 * Fetches the signed-in user's wallet details and delivers them to WalletCallback listeners.
 * sendWallet posts a ShareRequestJson that carries only the token. The inherited flow then calls
 * onRequestFailed or onRequestSuccess, and each hands a Caller to notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.WalletCallback;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.json.WalletResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class WalletEngine extends BaseEngine<WalletCallback> {

    private static final String url = "api/jianzhi/account/my_wallet";

    public void sendWallet() {
        RequestEntity requestEntity = new RequestEntity();
        ShareRequestJson requestJson = new ShareRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        // The request carries no argument besides the token.
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<WalletCallback>() {
            @Override
            public void call(WalletCallback callback) {
                // On failure the wallet info argument is null, so a callback must check it before
                // use whenever the code is -1001.
                callback.sendWallet(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final WalletResponseJson responseJson = new WalletResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<WalletCallback>() {
            @Override
            public void call(WalletCallback callback) {
                if (responseJson != null) {
                    // The callback receives walletInfo exactly as parse left it, together with the
                    // server's code and msg in the same call.
                    callback.sendWallet(responseJson.code, responseJson.msg, responseJson.walletInfo);
                }
            }
        });
    }
}
