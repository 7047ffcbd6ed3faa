package com.galsatra.jianzhi.entity;

import com.galsatra.jianzhi.json.BaseResponseJson;

/**
 * 登录、注册、第三方登录和绑定的返回，也是本地保存的当前用户。
 * code and msg come from the envelope; the user fields from the data object.
 */
public class UserInfo extends BaseResponseJson {

    public String id;       // 用户id，也是推送别名
    public String token;    // 登录凭证
    public String mobile;   // 登录手机号
    public String portrait; // 头像地址

    /**
     * A reply without data (a failed login) leaves every user field null.
     */
    @Override
    protected void parseCustom(String data) {
        if (null == contentJson) {
            return;
        }
        id = contentJson.optString("id");
        token = contentJson.optString("token");
        mobile = contentJson.optString("mobile");
        portrait = contentJson.optString("portrait");
    }
}
