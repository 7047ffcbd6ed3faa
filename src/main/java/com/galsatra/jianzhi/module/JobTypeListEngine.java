/*
 * Fetches the list of job type options and hands it to JobSelectTypeListCallback listeners through
 * sendGetJobTypeList. No token is set on the ShareRequestJson before encoding, so this request
 * uses nothing from UserInfoManager. A failure yields -1001, a network-error message and null. A
 * success yields the parsed code, msg and the JobTypeResponseJson itself.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.JobSelectTypeListCallback;
import com.galsatra.jianzhi.json.JobTypeResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class JobTypeListEngine extends BaseEngine<JobSelectTypeListCallback> {

    private static final String url = "api/jianzhi/pluralism/type_config";
    public void sendGetJobType(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson json = new ShareRequestJson();
        // The body is encoded from a freshly built ShareRequestJson with no fields assigned in
        // this method.
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<JobSelectTypeListCallback>() {
            @Override
            public void call(JobSelectTypeListCallback callback) {
                callback.sendGetJobTypeList(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final JobTypeResponseJson responseJson  = new JobTypeResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<JobSelectTypeListCallback>() {
            @Override
            public void call(JobSelectTypeListCallback callback) {
                if(responseJson != null){
                    callback.sendGetJobTypeList(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
