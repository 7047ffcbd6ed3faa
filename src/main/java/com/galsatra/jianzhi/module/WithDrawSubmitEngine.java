/*
 * Submits a withdrawal for a regular user or an agent and reports the server's code and message to
 * WithDrawSubmitCallback listeners. Callers first set the public fields bank_id, card, price,
 * pay_password and real_name, then call sendWithDrawSubmit. That method copies the fields and the
 * token into a WithDrawSubmitRequestJson and posts it to the endpoint chosen by isAgent.
 * onRequestFailed and onRequestSuccess deliver results through notifyDataChangedInMainThread.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.WithDrawSubmitCallback;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.json.WithDrawSubmitRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class WithDrawSubmitEngine extends BaseEngine<WithDrawSubmitCallback> {

    private static final String url = "api/jianzhi/account/withdraw_submit";
    private static final String url2 = "api/v3/agent/account/withdraw_submit";

    /**
     * These fields are read only when sendWithDrawSubmit runs and are never cleared, so a second
     * submission reuses earlier values unless they are reassigned.
     */
    public String bank_id;
    public String card;
    public String price;
    public String pay_password;
    public String real_name;
    public void sendWithDrawSubmit(boolean isAgent) {
        RequestEntity requestEntity = new RequestEntity();
        WithDrawSubmitRequestJson requestJson = new WithDrawSubmitRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.bank_id = bank_id;
        requestJson.card = card;
        requestJson.price = price;
        // pay_password goes into the body exactly as the caller set it, with no change made in
        // this method.
        requestJson.pay_password = pay_password;
        requestJson.real_name = real_name;
        requestEntity.requestBody = requestJson.encodeRequest();
        // Both roles share one body, and isAgent only selects the v3 agent path over the default
        // one.
        if (isAgent) {
            requestEntity.url = buildUrl(url2);
        } else {
            requestEntity.url = buildUrl(url);
        }
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<WithDrawSubmitCallback>() {
            @Override
            public void call(WithDrawSubmitCallback callback) {
                // Failure is reported with the local code -1001 and a fixed message instead of a
                // server response.
                callback.sendWithDrawSubmit(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<WithDrawSubmitCallback>() {
            @Override
            public void call(WithDrawSubmitCallback callback) {
                if (responseJson != null) {
                    // Only code and msg are forwarded, and callers decide from the code whether
                    // the withdrawal was accepted.
                    callback.sendWithDrawSubmit(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
