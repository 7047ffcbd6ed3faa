/*
 * Defines integer constants that name UI events, placed between UI_EVENT_BEGIN (1000) and
 * UI_EVENT_END (2000). The class holds only static constants, so its instances carry no state.
 */
package com.galsatra.jianzhi.event;

public class EventDispatcherEnum {

    /**
     * Lower bound of the range: every event code here lies above it, from 1001 to 1027.
     */
    static final public int UI_EVENT_BEGIN = 1000;
    static final public int UI_EVENT_NETWORK_CONNECT = 1001;
    static final public int UI_EVENT_NETWORK_DISCONNECT = 1002;
    static final public int UI_EVENT_TOKEN_NO_USE = 1003;
    static final public int UI_EVENT_WX_PAY_FINISH = 1004;
    static final public int UI_EVENT_ALIPAY_FINISH = 1005;

    static final public int UI_EVENT_JPUSH_MESSAGE = 1006;
    //收到推送有未读信息
    static final public int UI_EVENT_PUSH_MESSAGE = 1007;

    static final public int UI_EVENT_READ_END_MESSAGE = 1008;

    static final public int UI_EVENT_RESHFER_MESSAGE = 1009;

    static final public int UI_EVENT_MESSAGE_IS_NULL = 1010;

    static final public int UI_EVENT_APP_GOBACKGROUND = 1011;
    static final public int UI_EVENT_APP_GOFRONT = 1012;

    // 抢单列表跳转
    static final public int UI_EVENT_TO_HELP_FRAGMENT = 1013;
    //主界面未抢单
    static final public int UI_EVENT_GET_UNORDER_NUM = 1014;
    //刷新外卖主页
    static final public int UI_EVENT_REFRESH_TAKEAWAY_ORDER_FRAGMENT = 1015;
    //带抢单刷新
    static final public int UI_EVENT_REFRESH_HELP_ORDER_FRAGMENT = 1016;
    //主界面刷新
    static final public int UI_EVENT_REFRESH_PUBLISH_FRAGMENT = 1017;
    //刷新主界面
    static final public int UI_EVENT_REFRESH_HOME_FRAGMETN = 1018;
    //登录成功之后的操作
    static final public int UI_EVENT_LOGIN_SUCCESS = 1019;
    static final public int UI_EVENT_LOGOUT = 1020;
    //刷新跑腿主页
    static final public int UI_EVENT_Refres_Paotui_ORDER = 1021;
    //刷新帮活主页
    static final public int UI_EVENT_Refres_PCreate_ORDER = 1022;
    //我的订单
    static final public int UI_EVENT_Refres_MY_ORDER_NUM = 1023;
    //订单数量
    static final public int UI_EVENT_REFRESH_ENTRY_FRAGMENT = 1024;
    //互帮拉单成功回调
    static final public int UI_EVENT_HUBANG_ORDER_NUM = 1024;
    //外卖、跑腿拉单成功回调
    static final public int UI_EVENT_AUTO_FABAO = 1025;
    //外卖，跑腿手动抢单回调
    static final public int UI_EVENT_QUCAN_AUTO = 1026;
    //手动抢单成功回调，跳首页
    static final public int UI_EVENT_DIAOSUCCESS_CALLBACK = 1027;

    /** 软件更新下载ing **/
    final static public int UI_EVENT_SELF_UPDATE_DOWNLOAD_ING = 1021;
    /** 软件更新下载开始 **/
    final static public int UI_EVENT_SELF_UPDATE_DOWNLOAD_START = 1022;
    /** 软件更新下载结束 **/
    final static public int UI_EVENT_SELF_UPDATE_DOWNLOAD_END = 1023;

    /**
     * Upper bound of the range. The values below it are not all distinct.
     * UI_EVENT_REFRESH_ENTRY_FRAGMENT and UI_EVENT_HUBANG_ORDER_NUM are both 1024, and the three
     * UI_EVENT_SELF_UPDATE codes equal the Refres codes and UI_EVENT_Refres_MY_ORDER_NUM (1021 to
     * 1023). A receiver that compares numbers therefore sees each pair as one event, and Java
     * rejects both members of a pair as cases in one switch.
     */
    static final public int UI_EVENT_END = 2000;

    public EventDispatcherEnum() {
        super();
    }

}
