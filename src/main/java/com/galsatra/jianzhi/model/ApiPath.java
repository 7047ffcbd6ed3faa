/*
 * Holds the server endpoint paths as string constants, one per remote operation, grouped by the
 * agent, user and jianzhi path prefixes. No method lives here, and the class keeps no state beyond
 * these compile-time constants.
 */
package com.galsatra.jianzhi.model;

public class ApiPath {
    /**
     * Apart from one entry below, the values have no leading slash, so any code joining them to a
     * base address must add the separator itself.
     */
    public static final String V3_AGENT_AGENT_REFRESH_TOKEN = "v3/agent/agent/refresh_token";//刷新token
    /**
     * Unlike its neighbours, this value starts with a slash.
     */
    public static final String V3_AGENT_AGENT_GET_SCHOOL = "/v3/agent/agent/get_school";//学校
    public static final String V3_AGENT_AGENT_GET_ADDRESS = "v3/agent/agent/get_address";//地址
    public static final String V3_AGENT_AGENT_GET_DORMITORY = "v3/agent/agent/get_dormitory";//宿舍
    public static final String V3_AGENT_AGENT_GET_FLOOR = "v3/agent/agent/get_floor";//楼层
    public static final String V3_AGENT_AGENT_SHOP_LIST = "v3/agent/agent/shop_list";//商店列表
    public static final String V3_AGENT_AGENT_SHOP_INFO = "v3/agent/agent/shop_info";//商店详情

    public static final String V3_AGENT_AGENT_SET_ADDRESS = "v3/agent/agent/set_address";//设置经纬度


    public static final String V3_AGENT_AGENT_MY_STAFF = "v3/agent/agent/my_staff";// 我的员工列表
    /**
     * Same label as the next constant, but this one lives under the user prefix while the next one
     * lives under the agent account prefix.
     */
    public static final String V3_USER_USER_MY_PRICE_LIST = "v3/user/user/my_price_list";// 流水列表
    public static final String V3_MANAGER_MY_PRICE_LIST = "v3/agent/account/agent_price_list";// 流水列表


    public static final String V3_AGENT_AGENT_LOGIN = "v3/agent/agent/login";// 登陆

    /**
     * Shares its label with V3_AGENT_HELP_LIST but points to the jianzhi order path rather than
     * the v3 agent help path.
     */
    public static final String SEARCH_HB_REQUEST = "jianzhi/order/help_list";//我的验收

    public static final String JIANZHI_ORDER_ENTRY_LIST = "jianzhi/order/entry_list";//我的兼职

    public static final String V3_AGENT_ORDER_GET_ORDER_LIST = "v3/agent/order/get_order_list";//我的流水

    public static final String V3_AGENT_ORDER_INFO = "v3/agent/order/info";//详情

    public static final String V3_AGENT_ORDER_ORDER_PROCESS = "v3/agent/order/order_process";//取餐送餐

    /**
     * Has no label; it sits in the agent order group next to the order process path.
     */
    public static final String V3_AGENT_ORDER_CLEAN_ORDER = "v3/agent/order/clean_order";

    public static final String V3_AGENT_HELP_HELP_DETAIL = "v3/agent/help/help_detail";//验收详情

    public static final String V3_AGENT_HELP_LIST = "v3/agent/help/help_list";//我的验收

    public static final String V3_AGENT_ORDER_MY_TAKEOUT_LIST = "v3/agent/order/my_takeout_list";//外卖领单

    /**
     * The path spelling differs from the constant name, and the server path as written is what
     * gets sent.
     */
    public static final String V3_AGENT_ORDER_GET_DISPATH = "v3/agent/order/get_disoatch";//外卖领单确定

    public static final String V3_AGENT_ORDER_INDEX = "v3/agent/order/index";//兼职首页

    public static final String V3_AGENT_USER_PRICE_DETAIL = "v3/agent/account/agent_price_detail";//经纪人流水详情

    public static final String V3_AGENT_ORDER_GO_DISOATCH = "v3/agent/order/go_disoatch";//去派单

    public static final String V3_AGENT_ORDER_DISPATH_ORDER = "v3/agent/order/dispatch_order";//兼职派单

    public static final String V3_AGENT_AGENT_ORDER_DISPATH = "v3/agent/order/dispatch";//餐饮派单

    public static final String V3_SHOP_ORDER_RELEASE_DO = "v3/agent/order/release_do";//餐饮领单

    public static final String V3_AGENT_AGENT_QUERY_DATA = "v3/agent/agent/query_data";//服务站信息

    /**
     * The next two constants carry the same label; callers tell them apart only by their paths,
     * order_list, my_order_list and get_order_list.
     */
    public static final String V3_USER_TAKEOUT_ORDER_LIST = "v3/user/takeout/order_list";//外卖发单列表

    public static final String V3_USER_TAKEOUT_MY_ORDER_LIST = "v3/user/takeout/my_order_list";//外卖发单列表

    public static final String V3_USER_TAKEOUT_RETURN_DISPATCH = "v3/user/takeout/return_dispatch";//取消外卖领单

    /**
     * Unlabelled; it sits beside return_dispatch in the user takeout group.
     */
    public static final String V3_USER_TAKEOUT_CLEAN_DISPATCH = "v3/user/takeout/clean_dispatch";

    public static final String V3_USER_TAKEOUT_SERVICE_DO = "v3/user/takeout/service_do";//紧急外卖发单

    public static final String V3_USER_TAKEOUT_GET_ORDER = "v3/user/takeout/get_order";//外卖发单获取地址

    public static final String V3_USER_TAKEOUT_IMMEDIATE_PACKET = "v3/user/takeout/immediate_packet";//外卖发单视频取货

    public static final String V3_USER_TAKEOUT_GET_ORDER_LIST = "v3/user/takeout/get_order_list";//外卖发单列表

    /**
     * Although named for the user prefix, its value is an agent account path.
     */
    public static final String V3_USER_USER_MY_PRICE = "v3/agent/account/my_wallet";

    /**
     * Unlike the constant above, this one keeps the user prefix in its path.
     */
    public static final String V3_USER_USER_PRICE_DETAIL = "v3/user/user/price_detail";
}
