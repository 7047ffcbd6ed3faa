/*
 * Loads the details of a takeaway, help or entry order. sendGetOrderDetails picks one of three
 * endpoints based on which id is non-empty, then posts the token and the ids. Both outcomes reach
 * OrderDetailsCallback listeners as a code, a message and a parsed OrderDetailsResponseJson, which
 * is null on failure.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.OrderDetailsCallback;
import com.galsatra.jianzhi.json.OrderDetailsRequestJson;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

public class OrderDetailsEngine extends BaseEngine<OrderDetailsCallback> {
    private static final String takeaway_url = "api/jianzhi/order/takeout_detail";
    private static final String entry_url = "api/jianzhi/order/entry_detail";
    /**
     * The help endpoint sits under a different path prefix from the other two.
     */
    private static final String help_url = "api/v3/agent/help/help_detail";

    /**
     * The checks run in order, and each later match overwrites entity.url, so entry_id wins over
     * help_id, which wins over takeout_id. For example, with help_id "5" and entry_id "9" the
     * entry endpoint is used, yet both ids are still in the body. If all three are empty, no URL
     * is assigned here.
     */
    public void sendGetOrderDetails(String takeout_id, String help_id, String entry_id) {
        RequestEntity entity = new RequestEntity();
        OrderDetailsRequestJson json = new OrderDetailsRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        if (!TextUtil.isEmpty(takeout_id)) {
            json.takeout_id = takeout_id;
            entity.url = buildUrl(takeaway_url);
        }
        if (!TextUtil.isEmpty(help_id)) {
            json.help_id = help_id;
            entity.url = buildUrl(help_url);
        }
        if (!TextUtil.isEmpty(entry_id)) {
            json.entry_id = entry_id;
            json.token = UserInfoManager.getInstance().getToken();
            entity.url = buildUrl(entry_url);
        }
        entity.requestBody = json.encodeRequest();
        // The token is also set on the entity itself, which the other engines alongside this one
        // do not do.
        entity.token = UserInfoManager.getInstance().getToken();
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<OrderDetailsCallback>() {
            @Override
            public void call(OrderDetailsCallback callback) {
                callback.sendGetOrderDetails(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final OrderDetailsResponseJson responseJson = new OrderDetailsResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<OrderDetailsCallback>() {
            @Override
            public void call(OrderDetailsCallback callback) {
                // The code, message and parsed object are passed as they are; listeners use the
                // code to decide whether the fields are filled.
                callback.sendGetOrderDetails(responseJson.code, responseJson.msg, responseJson);
            }
        });
    }
}
