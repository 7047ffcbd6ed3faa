// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils): reads the intent WeChat
// starts it with through the WeChat open SDK, passes an app-message request from WeChat on to
// onGetMessageFromWXReq / onShowMessageFromWXReq, and finishes. Intents that did not come from
// WeChat (the open SDK checks them) are dropped.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    /**
     * WeChat asks this app for a message to send back.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat shows this app a message (msg may be null).
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    onGetMessageFromWXReq(null);
                } else if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                    onShowMessageFromWXReq(toMessage(((ShowMessageFromWX.Req) req).message));
                }
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        });
    }

    private static WXMediaMessage toMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage message) {
        if (message == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }
}
