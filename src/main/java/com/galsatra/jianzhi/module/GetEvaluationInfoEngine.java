/*
 * Loads the assessment recorded for one help order: getEvaluationInfo posts the stored login token
 * and the given help_id to the help_assess_info endpoint. Results go to
 * GetEvaluationInfoCallback.getEevaluationInfo through notifyDataChanged as five values: code,
 * msg, type, score and desc. The success path copies those fields straight from the parsed
 * response.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetEvaluationInfoCallback;
import com.galsatra.jianzhi.json.GetEvaluationInfoRequestJson;
import com.galsatra.jianzhi.json.GetEvaluationInfoResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class GetEvaluationInfoEngine extends BaseEngine<GetEvaluationInfoCallback> {
    private static final String url = "api/jianzhi/order/help_assess_info";
    public void getEvaluationInfo(String help_id){
        RequestEntity entity = new RequestEntity();
        GetEvaluationInfoRequestJson requestJson = new GetEvaluationInfoRequestJson();
        requestJson.token = UserInfoManager.getInstance().getToken();
        requestJson.help_id = help_id;
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<GetEvaluationInfoCallback>() {
            @Override
            public void call(GetEvaluationInfoCallback back) {
                // The failure path still supplies type 1, score 5 and an empty desc alongside code
                // -1001. A listener that ignores the code would show these fixed values as if they
                // were a real result.
                back.getEevaluationInfo(-1001, "请求失败,请检查网络",1,5,"");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final GetEvaluationInfoResponseJson responseJson = new GetEvaluationInfoResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<GetEvaluationInfoCallback>() {
            @Override
            public void call(GetEvaluationInfoCallback back) {
                if (responseJson!=null){
                    back.getEevaluationInfo(responseJson.code,responseJson.msg,responseJson.type,responseJson.score,responseJson.desc);
                }
            }
        });
    }
}
