// Stand-in for ShareSDK's WeChat app-message content (cn.sharesdk.wechat.utils): extInfo is the text
// the sending app attached.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
