/*
 * Asks the server to send an SMS code. Callers must assign the public mobile and type_id fields
 * before calling jumpGetCode. That method copies them into a GetCodeRequestJson along with the
 * value of IPUtils.getNetIP and a fixed platform id, then posts the request to the sms/send
 * endpoint. Listeners get only a code and a message: -1001 with a network-failure text on failure,
 * or the parsed ShareResponseJson values on success, both through notifyDataChangedInMainThread.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.GetCodeCallBack;
import com.galsatra.jianzhi.json.GetCodeRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.IPUtils;

import okhttp3.Call;

public class GetCodeEngine extends BaseEngine<GetCodeCallBack> {
    /**
     * Read by jumpGetCode each time it runs, so it must hold the target number before the call;
     * changing it later does not alter a request already encoded.
     */
    public String mobile;
    public String type_id;
    private String getCodeUrl = "api/public/sms/send";

    public void jumpGetCode() {
        RequestEntity entity = new RequestEntity();
        GetCodeRequestJson requestJson = new GetCodeRequestJson();
        //在这里给GetCodeRequestJson实体类的参数赋值
        requestJson.mobile = mobile;
        requestJson.type_id = type_id;
        requestJson.ip = IPUtils.getNetIP();
        requestJson.platform_id = 7 + "";
        // Only type_id "3", "4" or "5" attaches the login token. For example, "4" sends the token,
        // while "1" or null leaves requestJson.token unset. The literal comes first so a null
        // type_id just tests false.
        if ("5".equals(type_id)||"4".equals(type_id)||"3".equals(type_id)) {
            requestJson.token = UserInfoManager.getInstance().getToken();
        }
        entity.requestBody = requestJson.encodeRequest();
        entity.url = buildUrl(getCodeUrl);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetCodeCallBack>() {
            @Override
            public void call(GetCodeCallBack back) {
                back.sendGetCode(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String json) {
        //成功之后的实体类
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(json);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<GetCodeCallBack>() {
            @Override
            public void call(GetCodeCallBack back) {
                if (responseJson != null) {
                    back.sendGetCode(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
