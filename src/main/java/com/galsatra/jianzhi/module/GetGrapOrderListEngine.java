/*
 * Fetches the takeout order list for a school: sendGetGrapOrderList puts the stored login token
 * and the given school_id into a GrapOrderListRequestJson and posts it to takeout/order_list. Both
 * outcomes go to GetGrapOrderListCallback.sendGetGrapOrderList through notifyDataChanged. Failure
 * delivers -1001, a network-failure message and null; success delivers the parsed code, msg and
 * GrapOrderListResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetGrapOrderListCallback;
import com.galsatra.jianzhi.json.GrapOrderListRequestJson;
import com.galsatra.jianzhi.json.GrapOrderListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetGrapOrderListEngine extends BaseEngine<GetGrapOrderListCallback> {
    private static final String url = "api/jianzhi/takeout/order_list";
    public void sendGetGrapOrderList(String school_id){
        RequestEntity entity = new RequestEntity();
        GrapOrderListRequestJson listRequestJson = new GrapOrderListRequestJson();
        // This list sends the login token as well as the school, unlike GetFloorListEngine, which
        // sends the school id alone.
        listRequestJson.token = UserInfoManager.getInstance().getToken();
        listRequestJson.school_id = school_id;
        entity.requestBody = listRequestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetGrapOrderListCallback>() {
            @Override
            public void call(GetGrapOrderListCallback back) {
                back.sendGetGrapOrderList(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        // A new response object is parsed for each reply and captured as final by the anonymous
        // Caller, so each notification carries only that reply's values.
        final GrapOrderListResponseJson responseJson = new GrapOrderListResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetGrapOrderListCallback>() {
            @Override
            public void call(GetGrapOrderListCallback back) {
                if (responseJson!=null){
                    back.sendGetGrapOrderList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
