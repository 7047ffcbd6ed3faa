/*
 * Saves the user's school by both name and id, and reports the server's code and message to
 * SetSchoolIdCallback. sendSetSchoolId fills a request carrying the token and posts it. The
 * overrides pass on either a fixed failure or the fields parsed into ShareResponseJson.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.SetSchoolIdCallback;
import com.galsatra.jianzhi.json.SetSchoolIdRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

/**
 * 设置学校引擎
 */
public class SetSchoolIdEngine extends BaseEngine<SetSchoolIdCallback> {
    private final static String url = "api/jianzhi/user/set_school";

    /**
     * Both name and id are sent as given; nothing here checks that they agree or that either is
     * non-empty.
     */
    public void sendSetSchoolId(String school_name,String school_id) {
        RequestEntity requestEntity = new RequestEntity();
        SetSchoolIdRequestJson setSchoolIdRequestJson = new SetSchoolIdRequestJson();
        setSchoolIdRequestJson.token = UserInfoManager.getInstance().getToken();
        setSchoolIdRequestJson.school_name = school_name;
        setSchoolIdRequestJson.school_id = school_id;
        // The body is encoded after all three fields are set.
        requestEntity.requestBody = setSchoolIdRequestJson.encodeRequest();
        requestEntity.url = buildUrl(url);
        postRequest(requestEntity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<SetSchoolIdCallback>() {
            @Override
            public void call(SetSchoolIdCallback callback) {
                // -1001 with the network message stands for a failed request; the exception is
                // dropped.
                callback.sendSetSchoolId(-1001,"请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson shareResponseJson = new ShareResponseJson();
        // The callback receives only code and msg; no school data comes back through this engine.
        shareResponseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<SetSchoolIdCallback>() {
            @Override
            public void call(SetSchoolIdCallback callback) {
                if(shareResponseJson != null){
                callback.sendSetSchoolId(shareResponseJson.code,shareResponseJson.msg);
                }
            }
        });
    }
}
