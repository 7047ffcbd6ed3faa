package com.galsatra.share.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方授权登录 through ShareSDK. The platform's answer reaches the AuthLoginCallBack set last, on
 * the main thread.
 */
public class AuthLogin implements PlatformActionListener {

    private static AuthLogin instance;

    private AuthLoginCallBack authLoginCallBack;

    private AuthLogin() {
    }

    public static synchronized AuthLogin getInstance() {
        if (instance == null) {
            instance = new AuthLogin();
        }
        return instance;
    }

    public void setAuthLoginCallBack(AuthLoginCallBack callBack) {
        this.authLoginCallBack = callBack;
    }

    /**
     * Whether the platform named name (e.g. Wechat.NAME) holds a valid authorization.
     */
    public static boolean isAuthValid(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        return platform != null && platform.isAuthValid();
    }

    /**
     * Drops the platform's stored authorization.
     */
    public void removeAuthorize(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        if (platform != null) {
            platform.removeAccount(true);
        }
    }

    /**
     * Asks the platform for the user's authorization; the answer comes to the callback. ShareSDK
     * opens its own screen, so context is not used.
     */
    public void authorize(Context context, String name) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (authLoginCallBack != null) {
                    authLoginCallBack.authLoginSuccess(platform.getDb());
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (authLoginCallBack != null) {
                    authLoginCallBack.authLoginFail(throwable);
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (authLoginCallBack != null) {
                    authLoginCallBack.authLoginCancel();
                }
            }
        });
    }

    /**
     * ShareSDK answers on its own thread.
     */
    private void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface AuthLoginCallBack {
        void authLoginSuccess(PlatformDb platformDb);

        void authLoginCancel();

        void authLoginFail(Throwable throwable);
    }
}
