/*
 * Fetches a page of the orders the user published, filtered by type. sendGetPubulishList posts the
 * token, page, pagesize and type. BaseEngine's failure or success hook then reports the outcome to
 * MyPublishListCallback listeners via notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.MyPublishListCallback;
import com.galsatra.jianzhi.json.MyPublishListRequestJson;
import com.galsatra.jianzhi.json.MyPublishListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class MyPublishListEngine extends BaseEngine<MyPublishListCallback> {
    private static final String url = "api/jianzhi/user/my_publish";

    public void sendGetPubulishList(int page, int pagesize, int type) {
        RequestEntity entity = new RequestEntity();
        MyPublishListRequestJson json = new MyPublishListRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        json.page = page;
        json.pagesize = pagesize;
        // type is passed through as an int without checks; the server decides what each value
        // means.
        json.type = type;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<MyPublishListCallback>() {
            @Override
            public void call(MyPublishListCallback callback) {
                // On a network failure, listeners get -1001, a fixed message and a null response
                // object.
                callback.sendGetMyPublishList(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // The response is parsed before notification, and every listener receives the same
        // instance, so a change one listener makes to it is seen by the rest.
        final MyPublishListResponseJson responseJson = new MyPublishListResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<MyPublishListCallback>() {
            @Override
            public void call(MyPublishListCallback callback) {
                if (responseJson != null) {
                    callback.sendGetMyPublishList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
