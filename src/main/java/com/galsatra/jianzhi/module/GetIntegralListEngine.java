/*
 * Fetches one page of the user's points records by reusing the balance-list types. It builds a
 * GetBalanceListRequestJson with page, page size, type and login token, and posts it to
 * sign/points_list rather than account/price_list. Replies are parsed as
 * GetBalanceListResponseJson and delivered through notifyDataChangedInMainThread. A listener here
 * therefore receives the same sendGetBalanceList call as one on GetBalanceListEngine, and must
 * know which engine it is registered with. Failure sends -1001, a network-failure message and
 * null.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetBalanceListCallback;
import com.galsatra.jianzhi.json.GetBalanceListRequestJson;
import com.galsatra.jianzhi.json.GetBalanceListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetIntegralListEngine extends BaseEngine<GetBalanceListCallback> {
    private static final String url = "api/jianzhi/sign/points_list";
    /**
     * page and pagesize are copied as given; for example, page 2 with pagesize 10 puts 2 and 10
     * into the request.
     */
    public void sendGetIntegralList(int page,int pagesize,int type){
        RequestEntity entity = new RequestEntity();
        GetBalanceListRequestJson requestJson = new GetBalanceListRequestJson();
        requestJson.page = page;
        requestJson.pagesize = pagesize;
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
