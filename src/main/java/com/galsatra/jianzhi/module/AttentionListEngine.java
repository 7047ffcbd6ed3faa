/*
 * Fetches one page of the user's collected postings and hands the parsed list to
 * AttentionListCallback listeners. sendAttentionList posts the token with the paging values, and
 * the base class then routes the reply to onRequestSuccess or onRequestFailed, both of which
 * notify every registered listener.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.AttentionListCallback;
import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.json.AttentionListRequestJson;
import com.galsatra.jianzhi.json.AttentionListResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class AttentionListEngine extends BaseEngine<AttentionListCallback> {

    private static final String url = "api/jianzhi/user/my_collection";

    /**
     * The page and pagesize values go to the server as given, with no range check here.
     */
    public void sendAttentionList(int page, int pagesize){
        RequestEntity entity = new RequestEntity();
        AttentionListRequestJson json = new AttentionListRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        json.page = page;
        json.pagesize = pagesize;
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<AttentionListCallback>() {
            @Override
            public void call(AttentionListCallback param) {
                // On failure listeners get code -1001 and a null list, so they must check for null
                // before reading the data.
                param.sendAttentionList(-1001,"请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String t) {
       // The whole parsed object is passed on as the data, so listeners read code, msg and the
       // list items from it.
       final AttentionListResponseJson responseJson = new AttentionListResponseJson();
        responseJson.parse(t);
        notifyDataChanged(new CallbackHelper.Caller<AttentionListCallback>() {
            @Override
            public void call(AttentionListCallback param) {
                if (responseJson != null) {
                    param.sendAttentionList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
