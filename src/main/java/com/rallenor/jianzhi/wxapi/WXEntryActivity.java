/*
 * WeChat entry activity built on ShareSDK's WechatHandlerActivity that handles two kinds of
 * message request from WeChat: one relaunches this app, the other shows attached extension info.
 */
package com.rallenor.jianzhi.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // 打开自己
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Uses the package's own launch intent, so the app opens at its main entry whatever msg
        // contains.
        startActivity(iLaunchMyself);
    }

    /**
     * 处理微信向第三方应用发起的消息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Toasts only when the message carries a WXAppExtendObject; other media types are silently
        // ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
