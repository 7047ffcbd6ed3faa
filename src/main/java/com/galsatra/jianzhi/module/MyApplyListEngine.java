/*
 * Fetches one page of the user's applications. getMyApplyList posts the token with page and
 * pagesize. Listeners of MyApplyListCallback then receive a code and message together with the
 * parsed MyApplyListResponseJson, or null when the request fails.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.MyApplyListCallback;
import com.galsatra.jianzhi.json.MyApplyListRequestJson;
import com.galsatra.jianzhi.json.MyApplyListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class MyApplyListEngine extends BaseEngine<MyApplyListCallback> {
    private static final String url = "api/jianzhi/user/my_apply";

    public void getMyApplyList(int page, int pagesize) {
        RequestEntity entity = new RequestEntity();
        MyApplyListRequestJson json = new MyApplyListRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        // page and pagesize are forwarded without checks; the server decides where numbering
        // starts and what limits apply.
        json.page = page;
        json.pagesize = pagesize;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<MyApplyListCallback>() {
            @Override
            public void call(MyApplyListCallback callback) {
                // The third argument is null on failure, so listeners must check for the code
                // -1001 before reading the list.
                callback.sendGetMyApplyList(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // The whole parsed object is passed on, so listeners read the list data from it directly.
        final MyApplyListResponseJson responseJson = new MyApplyListResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<MyApplyListCallback>() {
            @Override
            public void call(MyApplyListCallback callback) {
                if (responseJson != null) {
                    callback.sendGetMyApplyList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
