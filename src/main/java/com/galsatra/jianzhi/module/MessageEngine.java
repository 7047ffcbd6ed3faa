/*
 * Fetches the user's message list and reports it to MessageCallBack listeners through
 * jumpMessageList. jumpGetMessage builds a MessageRequestJson from the given last_id and the
 * current token, then posts it. The failure and success overrides each deliver one callback with a
 * code, a message and either null or the parsed reply.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.MessageCallBack;
import com.galsatra.jianzhi.json.MessageRequestJson;
import com.galsatra.jianzhi.json.MessageResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 消息列表: the messages newer than last_id (all of them when last_id is null).
 */
public class MessageEngine extends BaseEngine<MessageCallBack> {
    private static final String url = "api/jianzhi/user/message_list";

    public void jumpGetMessage(String last_id) {
        RequestEntity entity = new RequestEntity();
        MessageRequestJson json = new MessageRequestJson();
        json.last_id = last_id;
        // The token is looked up at send time rather than cached, so each call uses whatever
        // UserInfoManager holds at that moment.
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<MessageCallBack>() {
            @Override
            public void call(MessageCallBack callback) {
                // -1001 with a null reply is the only local failure signal; the exception is not
                // forwarded.
                callback.jumpMessageList(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final MessageResponseJson responseJson = new MessageResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<MessageCallBack>() {
            @Override
            public void call(MessageCallBack callback) {
                // The whole MessageResponseJson goes to listeners even when its code reports an
                // error, so they check the code before reading the list.
                callback.jumpMessageList(responseJson.code, responseJson.msg, responseJson);
            }
        });
    }
}
