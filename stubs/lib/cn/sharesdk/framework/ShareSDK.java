// Stand-in for ShareSDK (cn.sharesdk.framework), which is not rebuilt: keeps the application context
// and hands out the sign-in platforms (Wechat, QQ, SinaWeibo), whose identities are made on this
// device (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static Context sContext;
    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The platform of this name (Wechat.NAME, QQ.NAME, SinaWeibo.NAME), the same object on every
     * call; null for other names. initSDK must have run.
     */
    public static synchronized Platform getPlatform(String name) {
        if (sContext == null) {
            throw new IllegalStateException("ShareSDK.initSDK has not been called");
        }
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat(sContext);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(sContext);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(sContext);
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
