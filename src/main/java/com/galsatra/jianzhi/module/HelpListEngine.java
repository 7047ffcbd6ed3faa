/*
 * Requests one page of help posts for a school and delivers the result to HelpListCallback
 * listeners through jumpGetHelpList. The caller chooses page and pagesize, and both are copied
 * into the request without any range check here. A failure reports -1001, a network-error message
 * and null data. A success passes the parsed code, msg and the whole HelpListResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.HelpListCallback;
import com.galsatra.jianzhi.json.HelpListRequestJson;
import com.galsatra.jianzhi.json.HelpListResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class HelpListEngine extends BaseEngine<HelpListCallback> {

    private static final String url = "api/jianzhi/help/help_list";
    /**
     * Each call posts an independent request, and every result comes back through jumpGetHelpList.
     * Because a failure passes null data, a listener cannot tell from the callback arguments alone
     * which page failed.
     */
    public void sendGetHelpList(String school_id, int page, int pagesize){
        RequestEntity entity = new RequestEntity();
        HelpListRequestJson json = new HelpListRequestJson();
        json.school_id = school_id;
        json.page = page;
        json.pagesize = pagesize;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<HelpListCallback>() {
            @Override
            public void call(HelpListCallback callback) {
                callback.jumpGetHelpList(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final HelpListResponseJson responseJson  = new HelpListResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<HelpListCallback>() {
            @Override
            public void call(HelpListCallback callback) {
                if(responseJson != null){
                    callback.jumpGetHelpList(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
