/*
 * Submits a new help order. sendPublishHelp combines the caller's description, type, contact
 * details and price with the current school from SettingManager and the session token, then posts
 * the request. The server's code, message and the new order's help_id are then reported to
 * PublishHelpCallback listeners through notifyDataChanged.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.PublishHelpCallback;
import com.galsatra.jianzhi.json.PublishHelpRequestJson;
import com.galsatra.jianzhi.json.PublishHelpResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;

import okhttp3.Call;

public class PublishHelpEngine extends BaseEngine<PublishHelpCallback> {
    private static final String url = "api/jianzhi/user/help_order_submit";

    /**
     * Every value is a string, price included, and each one is copied without checks; any
     * validation has to happen before this call or on the server.
     */
    public void sendPublishHelp(String desc, String type, String type_name, String name, String tel, String price) {
        RequestEntity entity = new RequestEntity();
        PublishHelpRequestJson json = new PublishHelpRequestJson();
        json.desc = desc;
        json.type = type;
        json.type_name = type_name;
        json.name = name;
        json.tel = tel;
        json.price = price;
        // The school id and name are read from SettingManager at send time, so the order goes out
        // with whichever school is current when this runs.
        json.school_id= SettingManager.getInstance().getCurSchoolId();
        json.token= UserInfoManager.getInstance().getToken();
        json.school_name= SettingManager.getInstance().getCurSchoolName();
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<PublishHelpCallback>() {
            @Override
            public void call(PublishHelpCallback callback) {
                // On failure the help_id argument is an empty string rather than null, so
                // listeners should check for the code -1001 rather than test help_id for null.
                callback.sendPublishHelp(-1001, "请求失败,请检查网络","");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final PublishHelpResponseJson responseJson = new PublishHelpResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<PublishHelpCallback>() {
            @Override
            public void call(PublishHelpCallback callback) {
                if (responseJson != null) {
                    // help_id comes from the parsed response and is passed along with code and
                    // msg.
                    callback.sendPublishHelp(responseJson.code, responseJson.msg, responseJson.help_id);
                }
            }
        });
    }
}
