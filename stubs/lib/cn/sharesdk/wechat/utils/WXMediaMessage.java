// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils): the message WeChat hands to the
// app's WXEntryActivity; mediaObject is its content (a WXAppExtendObject for app messages).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
