/*
 * Asks the server for order counts for the logged-in user and hands the number to
 * GetUnOrderNumCallback listeners through getUnOrderNum. The request carries only the token read
 * from UserInfoManager when this method runs. A failure yields code -1001, a network-error message
 * and a count of 0. A success yields the parsed code, msg and order_nums.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetUnOrderNumCallback;
import com.galsatra.jianzhi.json.GetUnOrderNumResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetUnOrderNumEngine extends BaseEngine<GetUnOrderNumCallback> {

    private static final String url = "api/jianzhi/order/order_nums";

    public void sendGetUnOrderNum(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson json = new ShareRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<GetUnOrderNumCallback>() {
            @Override
            public void call(GetUnOrderNumCallback callback) {
                // The count is 0 on failure, so a 0 alone does not tell a failed request from an
                // empty result; only the -1001 code separates them.
                callback.getUnOrderNum(-1001, "请求失败,请检查网络",0);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final GetUnOrderNumResponseJson responseJson = new GetUnOrderNumResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<GetUnOrderNumCallback>() {
            @Override
            public void call(GetUnOrderNumCallback callback) {
                if (responseJson != null) {
                    callback.getUnOrderNum(responseJson.code, responseJson.msg,responseJson.order_nums);
                }
            }
        });
    }
}
