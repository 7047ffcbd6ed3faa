/*
 * Fetches a page of the user's orders from one of three list endpoints and passes the parsed
 * TakeawayOrderListResponseJson to TakeawayOrderListCallback. sendGetOrderList builds one request
 * body that serves all three lists and picks the URL from type. The overrides report either a null
 * result on failure or the parsed page.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.TakeawayOrderListCallback;
import com.galsatra.jianzhi.json.TakeawayOrderListRequestJson;
import com.galsatra.jianzhi.json.TakeawayOrderListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 外卖任务列表引擎
 */
public class TakeawayOrderListEngine extends BaseEngine<TakeawayOrderListCallback> {
    /**
     * All three paths use the same request and response classes here; only the URL differs.
     */
    private final static String takeaway_url = "api/jianzhi/order/takeout_list";
    private final static String entry_url = "api/jianzhi/order/entry_list";
    private final static String help_url = "api/jianzhi/order/help_list";

    /**
     *
     * @param type 列表类型: 1 外卖列表, 2 求助列表, 其他为 entry 列表
     * @param status 订单状态
     * @param page
     * @param pagesize
     */

    public void sendGetOrderList( int type,int status,int page,int pagesize) {
        RequestEntity requestEntity = new RequestEntity();
        TakeawayOrderListRequestJson takeawayOrderListRequestJson = new TakeawayOrderListRequestJson();
        // status, page and pagesize are copied without checks; page numbering is not adjusted
        // here.
        takeawayOrderListRequestJson.status = status;
        takeawayOrderListRequestJson.page = page;
        takeawayOrderListRequestJson.pagesize = pagesize;
        takeawayOrderListRequestJson.token = UserInfoManager.getInstance().getToken();
        // type is never put in the body; it only selects the endpoint below.
        requestEntity.requestBody = takeawayOrderListRequestJson.encodeRequest();
        // Example: type 1 goes to takeout_list, type 2 to help_list, and any other value, such as
        // 0 or 3, to entry_list.
        if (type == 1) {
            requestEntity.url = buildUrl(takeaway_url);
        } else if (type == 2) {
            requestEntity.url = buildUrl(help_url);
        } else {
            requestEntity.url = buildUrl(entry_url);
        }
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<TakeawayOrderListCallback>() {
            @Override
            public void call(TakeawayOrderListCallback callback) {
                // A null result on failure means callbacks must check the code before reading the
                // list.
                callback.sendGetOrderList(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final TakeawayOrderListResponseJson takeawayOrderListResponseJson = new TakeawayOrderListResponseJson();
        // The parsed page is handed over whole, with code and msg also passed as separate
        // arguments.
        takeawayOrderListResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<TakeawayOrderListCallback>() {
            @Override
            public void call(TakeawayOrderListCallback callback) {
                if(takeawayOrderListResponseJson != null){
                callback.sendGetOrderList(takeawayOrderListResponseJson.code,takeawayOrderListResponseJson.msg,takeawayOrderListResponseJson);

                }
            }
        });
    }
}
