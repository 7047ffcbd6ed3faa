package com.galsatra.jianzhi.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.entity.UserInfo;

/**
 * The logged-in user, kept in SharedPreferences so a login survives a restart. No user means an
 * empty token.
 */
public class UserInfoManager {
    private static final String PREFS_NAME = "zooer_user_info";

    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PORTRAIT = "portrait";

    private static UserInfoManager instance;

    /**
     * 当前登录用户, null when nobody is logged in.
     */
    public UserInfo userInfo;

    private UserInfoManager() {
        userInfo = load();
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return ZooerApp.getAppSelf().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private UserInfo load() {
        SharedPreferences sp = getPreferences();
        String token = sp.getString(KEY_TOKEN, "");
        if (token.isEmpty()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.id = sp.getString(KEY_ID, "");
        info.token = token;
        info.mobile = sp.getString(KEY_MOBILE, "");
        info.portrait = sp.getString(KEY_PORTRAIT, "");
        return info;
    }

    /**
     * Stores the user of a successful login, register or bind reply.
     */
    public synchronized void updateUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        getPreferences().edit()
                .putString(KEY_ID, info.id)
                .putString(KEY_TOKEN, info.token)
                .putString(KEY_MOBILE, info.mobile)
                .putString(KEY_PORTRAIT, info.portrait)
                .apply();
        userInfo = info;
    }

    /**
     * 退出登录: forgets the user and the token.
     */
    public synchronized void delUserInfo() {
        getPreferences().edit().clear().apply();
        userInfo = null;
    }

    /**
     * The login token, "" when nobody is logged in.
     */
    public String getToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public String getMobile() {
        return getPreferences().getString(KEY_MOBILE, "");
    }
}
