package com.galsatra.share.entity;

/**
 * 分享内容
 */
public class ShareInfo {
    public String shareTitle;       // 分享标题
    public String shareText;        // 分享描述
    public String imgUrl;           // 分享封面图片地址
    public String shareTitleUrl;    // 标题点开的链接
    public String wxUrl;            // 微信分享链接
    public boolean showContentEdit; // 分享前是否可以编辑内容
}
