/*
 * Fetches the help-type configuration for the logged-in user and returns it to
 * HelpTypeConfigCallback listeners through getHelpTypeConfig. The request body holds only the
 * token from UserInfoManager. A failure reports -1001, a network-error message and null. A success
 * parses the body into a HelpTypeConfigResponseJson and passes its code, msg and the object
 * itself.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.HelpTypeConfigCallback;
import com.galsatra.jianzhi.json.HelpTypeConfigResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class HelpTypeConfigEngine extends BaseEngine<HelpTypeConfigCallback> {

    private static final String url = "api/jianzhi/help/type_config";
    public void sendGetHelpTypeConfig(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson json = new ShareRequestJson();
        // The token is read on every call rather than cached, so each request uses whatever token
        // UserInfoManager holds at that moment.
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<HelpTypeConfigCallback>() {
            @Override
            public void call(HelpTypeConfigCallback callback) {
                callback.getHelpTypeConfig(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        // Declared final so the anonymous Caller can capture it; every listener receives this same
        // parsed instance.
        final HelpTypeConfigResponseJson responseJson  = new HelpTypeConfigResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<HelpTypeConfigCallback>() {
            @Override
            public void call(HelpTypeConfigCallback callback) {
                if(responseJson != null){
                    callback.getHelpTypeConfig(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
