package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.application.ZooerApp;

import org.json.JSONObject;

/**
 * Base of the reply parsers. A reply is {"code": int, "msg": string, "data": ...}; code 1 is
 * success.
 */
public abstract class BaseResponseJson {

    /**
     * The server's code for a token that is missing or no longer valid. The reply then also sends
     * UI event 1003, which logs the user out.
     */
    public static final int CODE_TOKEN_NO_USE = -110;

    public int code;

    public String msg;

    /**
     * The "data" object of the reply, null when data is absent or not an object.
     */
    public JSONObject contentJson;

    /**
     * Reads code, msg and data, then hands the whole reply text to parseCustom. A reply that is not
     * JSON leaves code 0 and does not reach parseCustom.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            code = json.optInt("code");
            msg = json.optString("msg");
            contentJson = json.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
            msg = "数据解析失败";
            return;
        }
        if (code == CODE_TOKEN_NO_USE) {
            // token 失效
            ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1003);
        }
        parseCustom(content);
    }

    /**
     * Reads the subclass's own fields, mostly from contentJson. data is the whole reply text.
     */
    protected abstract void parseCustom(String data);
}
