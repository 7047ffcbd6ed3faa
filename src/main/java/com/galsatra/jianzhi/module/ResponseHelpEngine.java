/*
 * Sends a help-response (help_id plus status) for the logged-in user and reports the server's code
 * and message back through ResponseHelpCallback. sendResponseHelp builds the request and posts it.
 * The two overrides each turn the outcome into one callback call: a fixed failure code, or the
 * fields parsed into ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.json.ResponseHelpRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 响应求助协议模块
 */
public class ResponseHelpEngine extends BaseEngine<ResponseHelpCallback> {
    /**
     * Relative path; buildUrl turns it into the full address when the request is built.
     */
    private final static String url = "api/jianzhi/user/response_help";

    /**
     * @param help_id 需求id
     * @param status 响应状态
     */
    public void sendResponseHelp(String help_id,String status){
        RequestEntity requestEntity = new RequestEntity();
        ResponseHelpRequestJson responseHelpRequestJson = new ResponseHelpRequestJson();
        // The token is read when the request is built, so a later token change does not affect a
        // request already posted.
        responseHelpRequestJson.token = UserInfoManager.getInstance().getToken();
        responseHelpRequestJson.help_id = help_id;
        responseHelpRequestJson.status = status;
        // The body is encoded here, so every field must be set before this line; later edits to
        // the JSON object would not reach the body.
        requestEntity.requestBody = responseHelpRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ResponseHelpCallback>() {
            @Override
            public void call(ResponseHelpCallback callback) {
                // A failed request is reported with code -1001 and a fixed network message; the
                // exception itself is not passed on.
                callback.sendResponseJsonHelp(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // The parsed code and msg are handed on without any check here, so callers must inspect
        // the code themselves.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<ResponseHelpCallback>() {
            @Override
            public void call(ResponseHelpCallback callback) {
                callback.sendResponseJsonHelp(shareResponseJson.code,shareResponseJson.msg);
            }
        });
    }
}
