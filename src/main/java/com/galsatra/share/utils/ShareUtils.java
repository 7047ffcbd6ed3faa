package com.galsatra.share.utils;

import android.content.Context;

import com.galsatra.share.entity.ShareInfo;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享 through ShareSDK's one-key share panel.
 */
public class ShareUtils {

    /**
     * Opens the share panel with the title, text, cover and links of shareInfo; without
     * showContentEdit the content is shared as it is, with no edit page first.
     */
    public static void showShare(Context context, ShareInfo shareInfo) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareInfo.shareTitle);
        oks.setTitleUrl(shareInfo.shareTitleUrl);
        oks.setText(shareInfo.shareText);
        oks.setImageUrl(shareInfo.imgUrl);
        oks.setUrl(shareInfo.wxUrl);
        oks.setSilent(!shareInfo.showContentEdit);
        oks.show(context);
    }
}
