/*
 * Updates the user's profile. Callers set the public fields they want to change and then call
 * sendModifyPersonalMsg, which copies only the non-empty ones into the request along with the
 * session token and posts it. BaseEngine then calls onRequestFailed or onRequestSuccess, and
 * either one reports a code and message to ModifyPersonalMsgCallback listeners.
 */
package com.galsatra.jianzhi.module;

import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.json.ModifyPersonalMsgRequestJson;
import com.galsatra.jianzhi.json.ShareResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.TextUtil;

import okhttp3.Call;

public class ModifyPersonalMsgEngine extends BaseEngine<ModifyPersonalMsgCallback> {
    private static final String url = "api/jianzhi/user/update_user_info";
    /**
     * These are the profile values to send. Any field left null or empty is not copied into the
     * request, so that field of the request JSON keeps its default.
     */
    public String portrait;
    //昵称
    public String nickname;

    //性别
    public String sex;
    //楼号
    public String floor_number;
    //寝室号
    public String room_number;
    //学号
    public String student_number;

    /**
     * The fields are not cleared after sending, so a reused engine sends the previous values again
     * unless the caller resets them.
     */
    public void sendModifyPersonalMsg() {
        RequestEntity entity = new RequestEntity();
        ModifyPersonalMsgRequestJson json = new ModifyPersonalMsgRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        // TextUtil.isEmpty gates every field the same way. For example, with only nickname set,
        // the request carries the token and nickname and no other field from this engine.
        if (!TextUtil.isEmpty(portrait)) {
            json.portrait = portrait;
        }
        if (!TextUtil.isEmpty(nickname)) {
            json.nickname = nickname;
        }
        if (!TextUtil.isEmpty(sex)) {
            json.sex = sex;
        }
        if (!TextUtil.isEmpty(floor_number)) {
            json.floor_number = floor_number;
        }
        if (!TextUtil.isEmpty(room_number)) {
            json.room_number = room_number;
        }
        if (!TextUtil.isEmpty(student_number)) {
            json.student_number = student_number;
        }
        entity.requestBody = json.encodeRequest();
        entity.url = buildUrl(url);
        postRequest(entity);
    }

    @Override
    protected void onRequestFailed(Call call, Exception e) {
        notifyDataChanged(new CallbackHelper.Caller<ModifyPersonalMsgCallback>() {
            @Override
            public void call(ModifyPersonalMsgCallback callback) {
                // -1001 marks a local network failure rather than a code from the server.
                callback.sendModifyMsg(-1001, "请求失败,请检查网络");
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response) {
        final ShareResponseJson responseJson = new ShareResponseJson();
        responseJson.parse(response);
        notifyDataChanged(new CallbackHelper.Caller<ModifyPersonalMsgCallback>() {
            @Override
            public void call(ModifyPersonalMsgCallback callback) {
                if (responseJson != null) {
                    callback.sendModifyMsg(responseJson.code, responseJson.msg);
                }
            }
        });
    }
}
