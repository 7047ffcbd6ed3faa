/*
 * Starts a payment for a help order. jumpPay posts help_id, pay_type and the token to the payment
 * endpoint. The parsed PayResponse then goes to PayCallBack listeners through
 * notifyDataChangedInMainThread, which RegisterEngine also uses in place of notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.PayCallBack;
import com.galsatra.jianzhi.json.PayRequestJson;
import com.galsatra.jianzhi.json.PayResponse;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class PayEngine extends BaseEngine<PayCallBack> {
    private static final String PAU_URL = "api/jianzhi/pay/trd_pay";

    public void jumpPay(String help_id, int pay_type) {
        RequestEntity entity = new RequestEntity();
        PayRequestJson json = new PayRequestJson();
        // pay_type is an int passed straight through; this code puts no limit on its values.
        json.pay_type = pay_type;
        json.help_id = help_id;
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody=json.encodeRequest();
        entity.url = buildUrl(PAU_URL);
        postRequest(entity);

    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<PayCallBack>() {
            @Override
            public void call(PayCallBack back) {
                // A failure carries only -1001 and a null PayResponse. This callback has no
                // message argument, so listeners must supply their own error text.
                back.getPayInfo(-1001, null);
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // The whole parsed object is forwarded, so listeners read whatever PayResponse parsed from
        // the reply.
        final PayResponse responseJson = new PayResponse();
        responseJson.parse(response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<PayCallBack>() {
            @Override
            public void call(PayCallBack back) {
                if (responseJson != null) {
                    back.getPayInfo(responseJson.code, responseJson);
                }
            }
        });
    }
}
