/*
 * Submits an assessment of a help order (help_id, a type, a description and a score string) with
 * the user's token to the help_assess endpoint. The server's code and message go to each
 * registered EvaluationCallback, and failures arrive as -1001.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.EvaluationCallback;
import com.galsatra.jianzhi.json.EvaluationRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class EvaluationEngine extends BaseEngine<EvaluationCallback> {
    private static final String url = "api/jianzhi/user/help_assess";

    /**
     * score is a String and type an int. Both are copied into the request JSON unchanged, and
     * postRequest later turns the encoded output into form fields.
     */
    public void sendEvaluation(String help_id, int type, String desc, String score) {
        RequestEntity requestEntity = new RequestEntity();
        EvaluationRequestJson requestJson = new EvaluationRequestJson();
        requestJson.help_id = help_id;
        requestJson.type = type;
        requestJson.desc = desc;
        requestJson.score = score;
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestEntity.requestBody = requestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        // Local and network failures both get the same fixed -1001 code and network message.
        notifyDataChanged(new CallbackHelper.Caller<EvaluationCallback>() {

            @Override
            public void call(EvaluationCallback callback) {
                callback.sendEvaluation(-1001, "请求失败,请检查网络");
            }
        });

    }

    @Override
    protected void onRequestSuccess(String response) {
        // Only the code and msg of the parsed response reach the listeners.
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);

        notifyDataChanged(new CallbackHelper.Caller<EvaluationCallback>() {

            @Override
            public void call(EvaluationCallback callback) {
                if (responseJson != null) {
                    callback.sendEvaluation(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
