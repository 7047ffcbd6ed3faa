package com.galsatra.jianzhi.entity;

/**
 * Plain holder; both ints start at 0, which for code means home.
 */
public class DetailsEntity {
    //   0: home    1:details     2 share     3 more     4 report  5 collect     6 order   7 reward
    public int code;
    public int buttonId;//根据按钮的请求参数
}
