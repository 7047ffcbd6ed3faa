/*
 * Fetches the logged-in user's profile information and hands it to MineCallback listeners through
 * getMineInfo. The request carries only the token from UserInfoManager. On success, the raw
 * response string is written to ZLog's debug output and then parsed into a MineResponseJson, whose
 * code, msg and full object are passed on. A network failure instead reports -1001, a
 * network-error message and null.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.MineCallback;
import com.galsatra.jianzhi.json.MineResponseJson;
import com.galsatra.jianzhi.json.ShareRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.ZLog;

import okhttp3.Call;

public class MineInfoEngine extends BaseEngine<MineCallback> {

    private static final String url = "api/jianzhi/user/user_info";
    public void sendGetMineInfo(){
        RequestEntity entity = new RequestEntity();
        ShareRequestJson json = new ShareRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception ex) {
        notifyDataChanged(new CallbackHelper.Caller<MineCallback>() {
            @Override
            public void call(MineCallback callback) {
                // Listeners get null as the data argument here, so they must handle a null
                // MineResponseJson on every failure.
                callback.getMineInfo(-1001, "请求失败,请检查网络",null);
            }
        });
    }

    @Override
    protected void onRequestSuccess(final String json) {
        ZLog.d("info="+json);
        final MineResponseJson responseJson  = new MineResponseJson();
        responseJson.parse(json);

        notifyDataChanged(new CallbackHelper.Caller<MineCallback>() {
            @Override
            public void call(MineCallback callback) {
                if(responseJson != null){
                    callback.getMineInfo(responseJson.code, responseJson.msg,responseJson);
                }
            }
        });
    }
}
