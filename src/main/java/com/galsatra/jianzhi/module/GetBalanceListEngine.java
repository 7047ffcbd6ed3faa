/*
 * Fetches one page of the signed-in user's balance records. sendGetBalanceList puts page, page
 * size, type and the stored login token into a request body and posts it to the price_list
 * endpoint. The reply comes back through the two overridden hooks, and each one wraps it in a
 * GetBalanceListCallback call sent through notifyDataChangedInMainThread. A failed request reports
 * the fixed code -1001, a network-failure message and no data. A successful one passes the parsed
 * code, msg and the whole response object.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetBalanceListCallback;
import com.galsatra.jianzhi.json.GetBalanceListRequestJson;
import com.galsatra.jianzhi.json.GetBalanceListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetBalanceListEngine extends BaseEngine<GetBalanceListCallback> {
    private static final String url = "api/jianzhi/account/price_list";
    public void sendGetBalanceList(int page,int pagesize,int type){
        RequestEntity entity = new RequestEntity();
        GetBalanceListRequestJson requestJson = new GetBalanceListRequestJson();
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        // The token is read from UserInfoManager when the request is built, so the request carries
        // whatever token that manager holds at that moment.
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.type = type;
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetBalanceListCallback>() {
            @Override
            public void call(GetBalanceListCallback back) {
                back.sendGetBalanceList(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetBalanceListResponseJson responseJson = new GetBalanceListResponseJson();
        responseJson.parse(json);

        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetBalanceListCallback>() {
            @Override
            public void call(GetBalanceListCallback back) {
                if (responseJson != null) {
                    back.sendGetBalanceList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
