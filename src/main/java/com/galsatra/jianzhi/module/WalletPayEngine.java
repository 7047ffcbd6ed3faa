/*
 * Posts a wallet payment request for a help_id with a pay password and reports the server's code
 * and message to WalletPayCallback listeners. sendWalletPay fills a WalletPayRequestJson, encodes
 * it and posts it to the pay endpoint. The inherited flow then calls onRequestFailed or
 * onRequestSuccess, and each wraps the result for notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.WalletPayCallback;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.json.WalletPayRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.SecureUtils;

import okhttp3.Call;

public class WalletPayEngine extends BaseEngine<WalletPayCallback> {

    private static final String url = "api/jianzhi/pay/pay";

    /**
     * help_id is sent as given. The password must be passed in plain form because this method
     * encodes it itself, so an already encoded value would be encoded twice.
     */
    public void sendWalletPay(String help_id, String password) {
        RequestEntity requestEntity = new RequestEntity();
        WalletPayRequestJson requestJson = new WalletPayRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.help_id = help_id;
        // The request body holds the result of SecureUtils.md5Encode rather than the password text
        // as given.
        requestJson.pay_password = SecureUtils.md5Encode(password);
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<WalletPayCallback>() {
            @Override
            public void call(WalletPayCallback callback) {
                // A network or transport failure is reported with the local code -1001 and a fixed
                // message.
                callback.sendWalletPay(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<WalletPayCallback>() {
            @Override
            public void call(WalletPayCallback callback) {
                if (responseJson != null) {
                    // Only code and msg are forwarded, so listeners get no further payment data
                    // here.
                    callback.sendWalletPay(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
