// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends): sign-in with this device's
// own WeChat identity (see Platform).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME);
    }
}
