/*
 * Fetches one page of job listings for a school, with optional search and filter values.
 * sendGetJobList always sets school_id, page and pagesize. It adds each of search_val, top, type
 * and settlement_type only when TextUtil.isEmpty reports it non-empty, then encodes the request
 * and posts it to pluralism_list without a token. The reply goes to JobListCallback.sendGetJobList
 * through notifyDataChanged. Failure delivers -1001, a network-failure message and null; success
 * delivers the parsed code, msg and JobListResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.JobListCallback;
import com.galsatra.jianzhi.json.JobListRequestJson;
import com.galsatra.jianzhi.json.JobListResponseJson;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

public class GetJobListEngine extends BaseEngine<JobListCallback>{

    private static final String url = "api/jianzhi/pluralism/pluralism_list";

    public void sendGetJobList(String school_id,int page, int pagesize,String search_val,String top,String type,String settlement_type){
        RequestEntity entity = new RequestEntity();
        JobListRequestJson jobListRequestJson = new JobListRequestJson();
        jobListRequestJson.school_id = school_id;
        jobListRequestJson.page = page;
        jobListRequestJson.pagesize = pagesize;
        // Empty filters are skipped rather than assigned, so that request field keeps the value
        // JobListRequestJson starts with. For example, search_val "" with type "2" sets only type
        // and leaves search_val at its default.
        if(!TextUtil.isEmpty(search_val)) {
            jobListRequestJson.search_val = search_val;
        }
        if(!TextUtil.isEmpty(top)) {
            jobListRequestJson.top = top;
        }
        if(!TextUtil.isEmpty(type)) {
            jobListRequestJson.type = type;
        }
        if(!TextUtil.isEmpty(settlement_type)) {
            jobListRequestJson.settlement_type = settlement_type;
        }
        entity.requestBody = jobListRequestJson.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<JobListCallback>() {
            @Override
            public void call(JobListCallback back) {
                back.sendGetJobList(-1001, "请求失败,请检查网络", null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        final JobListResponseJson responseJson = new JobListResponseJson();
        responseJson.parse(json);
        notifyDataChanged(new CallbackHelper.Caller<JobListCallback>() {
            @Override
            public void call(JobListCallback back) {
                if (responseJson!=null){
                    back.sendGetJobList(responseJson.code, responseJson.msg, responseJson);
                }
            }
        });
    }
}
