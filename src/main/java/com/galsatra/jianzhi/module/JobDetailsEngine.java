/*
 * Loads the details of one part-time job by pluralism_id and returns them to JobDetailsCallback
 * listeners through sendGetJobDetails. The token argument picks the endpoint. Without a token the
 * public detail endpoint is used. With one, the user's own job-detail endpoint is used and the
 * token goes in the body. Both paths share the same request and response types, so listeners get
 * results in the same form whichever endpoint answered.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.JobDetailsCallback;
import com.galsatra.jianzhi.json.JobDetailsRequestJson;
import com.galsatra.jianzhi.json.JobDetailsResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

public class JobDetailsEngine extends BaseEngine<JobDetailsCallback> {

    private static final String job_url = "api/jianzhi/pluralism/pluralism_detail";
    private static final String my_job_url = "api/jianzhi/user/my_pluralism_detail";
    /**
     * 获取兼职详情信息
     * @param pluralism_id id
     * @param token 如果token为null 则调用公共接口 否则调用我的兼职详情接口
     */
    public void sendGetJobDetails(String pluralism_id, String token){
        RequestEntity entity = new RequestEntity();
        JobDetailsRequestJson json = new JobDetailsRequestJson();
        json.pluralism_id = pluralism_id;
        // For example, a null or "" token sends only pluralism_id to job_url, while a token "abc"
        // is set on the request and posted to my_job_url. encodeRequest runs in each branch after
        // the fields are set, so the token reaches the body only on the second path.
        if(TextUtil.isEmpty(token)) {
            entity.requestBody = json.encodeRequest();
            entity.url = buildUrl(job_url);
        }else{
            json.token = token;
            entity.requestBody = json.encodeRequest();
            entity.url = buildUrl(my_job_url);
        }
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<JobDetailsCallback>() {
            @Override
            public void call(JobDetailsCallback callback) {
                // A failure gives -1001, a network-error message and null details, whichever
                // endpoint was called.
                callback.sendGetJobDetails(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        final JobDetailsResponseJson responseJson = new JobDetailsResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<JobDetailsCallback>() {
            @Override
            public void call(JobDetailsCallback callback) {
                if (responseJson != null) {
                    callback.sendGetJobDetails(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
