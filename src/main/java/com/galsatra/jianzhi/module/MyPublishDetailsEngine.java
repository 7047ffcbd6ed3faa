/*
 * Loads the details of one help order the user published. senMyPublishDetails posts the token and
 * help_id. The reply is parsed into the shared OrderDetailsResponseJson type and sent to
 * MyPublishDetailsCallback listeners with its code and message, or with -1001 and null when the
 * request fails.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.MyPublishDetailsCallback;
import com.galsatra.jianzhi.json.MyPublishDetailsRequestJson;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class MyPublishDetailsEngine extends BaseEngine<MyPublishDetailsCallback> {
    private static final String url = "api/jianzhi/order/help_detail";

    public void senMyPublishDetails(String help_id) {
        RequestEntity entity = new RequestEntity();
        MyPublishDetailsRequestJson json = new MyPublishDetailsRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        // help_id is sent as given, with no empty check, so this engine always uses the one
        // help_detail endpoint.
        json.help_id = help_id;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<MyPublishDetailsCallback>() {
            @Override
            public void call(MyPublishDetailsCallback callback) {
                // A null response comes with code -1001, so listeners must test the code before
                // using the third argument.
                callback.sendGetMyPublishDetails(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        // This reuses OrderDetailsResponseJson, so a change to that parser affects both this
        // engine's results and OrderDetailsEngine's.
        final OrderDetailsResponseJson responseJson = new OrderDetailsResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<MyPublishDetailsCallback>() {
            @Override
            public void call(MyPublishDetailsCallback callback) {
                if (responseJson != null) {
                    callback.sendGetMyPublishDetails(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
