/*
 * Each method here sends one backend call: it fills a request bean with its arguments, encodes it,
 * passes it through BaseModel's onBindRequestEntity and posts it with a new HttpBuilder. The class
 * keeps no fields of its own. Every method reports through BaseModel's onResponseCallback: success
 * values go straight to onRequestSuccess, and on failure the first error value becomes the message
 * text and the second goes through getErrorTag. The int target each method takes goes unchanged to
 * the builder, and tag(this) ties every request to the model instance that sent it.
 */
package com.galsatra.jianzhi.model;

import com.galsatra.jianzhi.json.AgentLoginBean;
import com.galsatra.jianzhi.json.AgentMyStaffRes;
import com.galsatra.jianzhi.json.AgentOrderIndexBeanJson;
import com.galsatra.jianzhi.json.AgentOrderInfoJson;
import com.galsatra.jianzhi.json.AgentQueryDataRes;
import com.galsatra.jianzhi.json.AgentSetAddressRes;
import com.galsatra.jianzhi.json.AgentShopInfoRes;
import com.galsatra.jianzhi.json.DispatchOrderJson;
import com.galsatra.jianzhi.json.DispatchRequestJson;
import com.galsatra.jianzhi.json.GetFloorOrderJson;
import com.galsatra.jianzhi.json.GetOrderListJson;
import com.galsatra.jianzhi.json.GoDisoathJson;
import com.galsatra.jianzhi.json.HelpDetailRes;
import com.galsatra.jianzhi.json.ImmediatePacketJson;
import com.galsatra.jianzhi.json.MyPriceListRequest;
import com.galsatra.jianzhi.json.MyTakeOutListRes;
import com.galsatra.jianzhi.json.OrderReleaseDoJson;
import com.galsatra.jianzhi.json.TakeawayOrderListRequestJson;
import com.galsatra.jianzhi.json.UserHelpRequestJson;
import com.galsatra.jianzhi.json.UserPriceDetailJ;
import com.galsatra.jianzhi.json.UserTakeoutCleanJson;
import com.galsatra.jianzhi.json.requst.TakeOutOrderListRes;
import com.galsatra.jianzhi.json.requst.TokenRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.retrofit.BaseModel;
import com.galsatra.jianzhi.retrofit.HttpBuilder;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.TextUtil;

/**
 * Adds only request methods on top of BaseModel. No method returns a result; a caller sees the
 * outcome only through the OnResponseCall it passed in, so one instance serves one response
 * handler.
 */
public class BaseEngineModel extends BaseModel {
    public BaseEngineModel(OnResponseCall call) {
        // BaseModel takes the handler; the methods below report through the inherited
        // onResponseCallback rather than through any field of this class.
        super(call);
    }

    /**
     * 代理登陆
     */
    public void v3AgentLogin(String access_token,int target) {
        // access_token is the only field set; the other fields keep whatever a new AgentLoginBean
        // starts with.
        AgentLoginBean requestJson = new AgentLoginBean();
        requestJson.access_token = access_token;
        // This chain repeats in every method: encodeRequest() serializes the bean,
        // onBindRequestEntity wraps the result as the params, and post() sends it. The error
        // lambda reads message[0] and message[1], so the error path must supply at least two
        // values. A new builder is made per call, so concurrent requests share no builder state.
        new HttpBuilder("v3/agent/agent/login")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }

    /**
     * 接单列表
     */
    public void v3AgentOrderIndex(String start_time, int status, int page, int pagesize, String serch_key, String shop_id,int target) {
        // All six filters are copied unconditionally, even null or empty strings; the
        // my_order_list methods below skip negative or empty values instead.
        AgentOrderIndexBeanJson requestJson = new AgentOrderIndexBeanJson();
        requestJson.status = status;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        requestJson.shop_id = shop_id;
        requestJson.start_time = start_time;
        // The success lambda's second parameter is named status1 because Java forbids a lambda
        // parameter from reusing the name of the enclosing method's status parameter; every method
        // with a status argument does the same.
        new HttpBuilder("v3/agent/order/index")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 订单详情
     */
    public void v3AgentOrderInfo(String id,int target) {
        // Order details, finishing an order and entering order processing all use this same bean
        // with only takeout_id set. They differ only in the path they post to.
        AgentOrderInfoJson requestJson = new AgentOrderInfoJson();
        requestJson.takeout_id = id;
        new HttpBuilder("v3/agent/order/info")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 完成订单
     */
    public void v3AgentOrderCleanOrder(String id,int target) {
        // The body matches v3AgentOrderInfo; only the endpoint path differs.
        AgentOrderInfoJson requestJson = new AgentOrderInfoJson();
        requestJson.takeout_id = id;
        new HttpBuilder("v3/agent/order/clean_order")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 进入订单
     */
    public void v3AgentOrderProcess(String id,int target) {
        // The body again matches v3AgentOrderInfo; a caller picks the action by method, not by any
        // field.
        AgentOrderInfoJson requestJson = new AgentOrderInfoJson();
        requestJson.takeout_id = id;
        new HttpBuilder("v3/agent/order/order_process")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 查询负责的商铺
     */
    public void v3AgentGetShop(int target) {
        // No field is assigned, so the body holds only what a new TokenRequestJson encodes by
        // itself.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/agent/get_shop")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 获取学校寝室楼
     */
    public void v3AgentGetDormitory(int target) {
        // Same empty-bean pattern as v3AgentGetShop, posted to the dormitory path.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/agent/get_dormitory")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理派单
     */
    public void v3AgentOrderDispath(String floor_id,String order_id,int target) {
        // Both ids are sent as given. The method does not check that either one is present.
        DispatchRequestJson requestJson = new DispatchRequestJson();
        requestJson.floor_id = floor_id;
        requestJson.order_id = order_id;
        new HttpBuilder("v3/agent/order/dispatch")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 派单大厅
     */
    public void v3AgentOrderGetDispath(int target) {
        // No filters or paging: the request is a bare TokenRequestJson, so the endpoint path alone
        // selects what is returned.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/order/get_disoatch")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 获取待派送列表
     */
    public void v3AgentOrderGetOrderList(int page,int pagesize,int status,String start_time,String shop_id,int target) {
        // The paging and filter values pass straight through. status stays an int here, while the
        // takeout-list methods further down turn it into a String.
        GetOrderListJson requestJson = new GetOrderListJson();
        requestJson.page = page;
        requestJson.pagesize= pagesize;
        requestJson.status = status;
        requestJson.start_time = start_time;
        requestJson.shop_id = shop_id;
        new HttpBuilder("v3/agent/order/get_order_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 开始派送
     */
    public void v3AgentOrderGoDisoath(String id,int target) {
        // GoDisoathJson carries one id. The caller decides which record that id names, since
        // nothing here looks it up.
        GoDisoathJson requestJson = new GoDisoathJson();
        requestJson.id = id;
        new HttpBuilder("v3/agent/order/go_disoatch")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 进行派送
     */
    public void v3AgentOrderDisPathOrder(String order_ids,String dispatch_id,int target) {
        // order_ids is a single String, so a caller that sends several orders must join them in
        // whatever format the server expects; the method sends it unchanged.
        DispatchOrderJson requestJson = new DispatchOrderJson();
        requestJson.order_ids = order_ids;
        requestJson.dispatch_id = dispatch_id;
        new HttpBuilder("v3/agent/order/dispatch_order")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 用户取消派送
     */
    public void v3UserTakeoutCleanDispatch(boolean status, String takeout_id,int target) {
        // The boolean only controls the timeout field. When status is false, timeout is left
        // untouched rather than set to another value.
        UserTakeoutCleanJson requestJson = new UserTakeoutCleanJson();
        requestJson.takeout_id = takeout_id;
        // Example: v3UserTakeoutCleanDispatch(true, "42", t) sends takeout_id "42" with timeout
        // "1"; passing false sends takeout_id "42" and leaves timeout at the bean's default.
        if(status)
        requestJson.timeout = "1";
        new HttpBuilder("v3/user/takeout/clean_dispatch")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 获取寝室楼
     */
    public void v3AgentOrderGetFloor(String school_id,int target) {
        // school_id is the only filter; the floor list comes back through the shared success
        // callback.
        GetFloorOrderJson requestJson = new GetFloorOrderJson();
        requestJson.school_id = school_id;
        new HttpBuilder("v3/agent/agent/get_floor")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理发布任务
     */
    public void v3AgentOrderReleaseDo(String shop_id,String school_id,String school_name
            ,String floor_id,String floor_number,String address,String from,String from_number
    ,String  delivery_price,String price,String receiver_tel,String picture,int target) {
        // Twelve caller strings are copied into the bean one to one, with no trimming, validation
        // or defaults. Every field, including prices and the picture, must therefore be prepared
        // by the caller in the form the server expects.
        OrderReleaseDoJson requestJson = new OrderReleaseDoJson();
        requestJson.shop_id = shop_id;
        requestJson.school_id = school_id;
        requestJson.school_name = school_name;
        requestJson.floor_id = floor_id;
        requestJson.floor_number = floor_number;
        requestJson.address = address;
        requestJson.from = from;
        requestJson.from_number = from_number;
        requestJson.delivery_price = delivery_price;
        requestJson.price = price;
        requestJson.receiver_tel = receiver_tel;
        requestJson.picture = picture;
        new HttpBuilder("v3/agent/order/release_do")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 即时代送订单列表
     */
    public void v3UserTakoutOrderList(String school_id,int page,int pagesize,int target){
        // The school_id filter is set here but not in v3UserTakeOutGetOrderList, which uses the
        // same bean and sends only paging.
        TakeOutOrderListRes requestJson = new TakeOutOrderListRes();
        requestJson.school_id = school_id;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        new HttpBuilder("v3/user/takeout/order_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }

    /**
     * 即时代送订单列表
     */
    public void v3UserTakeOutGetOrderList(int page,int pagesize,int target){
        // school_id is never assigned here, so it keeps the bean's default; only page and pagesize
        // are sent.
        TakeOutOrderListRes requestJson = new TakeOutOrderListRes();
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        new HttpBuilder("v3/user/takeout/get_order_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 我的代送订单列表
     */
    public void v3UserTakeOutMyOrderListForHomeSearch(int type, int status, int page, int pagesize, String serch_key,int oldType,String start_time, int target) {
        // The same AgentOrderIndexBeanJson used by the agent order index serves here, but optional
        // fields are filled only when they carry a value.
        AgentOrderIndexBeanJson requestJson = new AgentOrderIndexBeanJson();
        // A negative type means "no type filter": the field stays unset. Example: type 2 is sent
        // as "2", and type -1 leaves type empty.
        if(type >= 0)
        requestJson.type = type+"";
        requestJson.status = status;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        // search_type "1" is the only field that sets this request apart from
        // v3UserTakeOutMyOrderList, which posts the same path without it.
        requestJson.search_type = "1";
        // oldType follows the same rule as type: only values of 0 or more are sent, turned into a
        // String by concatenation.
        if(oldType >= 0)
        requestJson.old_type= oldType+"";
        // start_time is copied only when TextUtil.isEmpty reports it as non-empty; otherwise the
        // field keeps the bean's default.
        if(!TextUtil.isEmpty(start_time))
        requestJson.start_time = start_time;
        new HttpBuilder("v3/user/takeout/my_order_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 我的代送订单列表
     */
    public void v3UserTakeOutMyOrderList(int type, int status, int page, int pagesize, String serch_key,int oldType,String start_time, int target) {
        // The body matches v3UserTakeOutMyOrderListForHomeSearch except that search_type is never
        // set, so the same path can answer both list and search calls.
        AgentOrderIndexBeanJson requestJson = new AgentOrderIndexBeanJson();
        // As in the search variant, a negative type suppresses the filter; 0 and above are sent as
        // decimal strings.
        if(type >= 0)
            requestJson.type = type+"";
        requestJson.status = status;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        // Negative oldType leaves old_type unset, the same sentinel rule as type.
        if(oldType >= 0)
            requestJson.old_type= oldType+"";
        // An empty or null start_time is skipped, so the request carries no time filter.
        if(!TextUtil.isEmpty(start_time))
            requestJson.start_time = start_time;
        new HttpBuilder("v3/user/takeout/my_order_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 立即接单
     */
    public void v3UserTakeOutImmediatePacket(String id,int target){
        // Taking an order, finishing it and fetching its details all send an ImmediatePacketJson
        // with only id set; the path chooses the action.
        ImmediatePacketJson requestJson = new ImmediatePacketJson();
        requestJson.id = id;
        new HttpBuilder("v3/user/takeout/immediate_packet")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }

    /**
     * 完成订单
     */
    public void v3UserTakeOutServiceDo(String id,int target){
        // Same single-id request as v3UserTakeOutImmediatePacket, sent to the service_do path.
        ImmediatePacketJson requestJson = new ImmediatePacketJson();
        requestJson.id = id;
        new HttpBuilder("v3/user/takeout/service_do")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 我的单详情
     */
    public void v3UserTakeOutGetOrder(String id,int target){
        // Same single-id request again, posted to get_order.
        ImmediatePacketJson requestJson = new ImmediatePacketJson();
        requestJson.id = id;
        new HttpBuilder("v3/user/takeout/get_order")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 转派单
     */
    public void v3UserTakeOutReturnDisPatch(String takeout_id,int target){
        // Unlike the three methods above, this one fills takeout_id rather than id on the same
        // bean, so the two fields must not be swapped when calling.
        ImmediatePacketJson requestJson = new ImmediatePacketJson();
        requestJson.takeout_id = takeout_id;
        new HttpBuilder("v3/user/takeout/return_dispatch")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 获取流水
     */
    public void v3UserMyPriceList(boolean is_agent,int page, int pagesize,String date_time,int from_type,int target) {
        // Paging and the date filter are set the same way for both audiences; only the path and
        // the type field depend on is_agent.
        MyPriceListRequest requestJson = new MyPriceListRequest();
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.date_time = date_time;
        // The path starts as the agent one and is replaced only in the non-agent branch.
        String host = "v3/agent/account/agent_price_list";
        // Agents get type = from_type + 1: a from_type of 0 becomes type 1, and 2 becomes 3.
        // from_type itself is not sent in this branch.
        if(is_agent){
            requestJson.type = from_type + 1;
        }else {
            // Non-agent users switch to the user price list path and send from_type unchanged,
            // with type left unset.
            host = "v3/user/user/my_price_list";
            requestJson.from_type =  from_type;
        }
        new HttpBuilder(host)
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 查询余额
     */
    public void v3UserMyPrice(int target){
        // A bare TokenRequestJson is posted to the agent wallet path.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/account/my_wallet")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理的商铺列表
     */
    public void v3AgentShopList(int target){
        // No filter or paging is sent; the shop list depends only on what TokenRequestJson
        // encodes.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/agent/shop_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理商铺详情
     */
    public void v3AgentAgentShopInfo(String id,int target){
        // One shop id selects the detail record.
        AgentShopInfoRes requestJson = new AgentShopInfoRes();
        requestJson.id = id;
        new HttpBuilder("v3/agent/agent/shop_info")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理的数据概况
     */
    public void v3AgentAgentQueryData(String start_time,String end_time ,int target){
    // Both bounds pass as strings in whatever date format the caller already uses; nothing here
    // parses or orders them.
    AgentQueryDataRes requestJson = new AgentQueryDataRes();
    requestJson.start_time = start_time;
    requestJson.end_time = end_time;
    new HttpBuilder("v3/agent/agent/query_data")
            .params(onBindRequestEntity(requestJson.encodeRequest()))
            .tag(this)
            .target(target)
            .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
            .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
            .post();
}
    /**
     * 代理的员工报表统计
     */
    public void v3AgentAgentMyStaff(String start_time, String end_time, int page, int pagesize,int target){
        // The same time range as query_data plus paging. page and pagesize are sent as given, with
        // no lower bound.
        AgentMyStaffRes requestJson = new AgentMyStaffRes();
        requestJson.start_time = start_time;
        requestJson.end_time = end_time;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        new HttpBuilder("v3/agent/agent/my_staff")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理可接单寝室楼列表
     */
    public void v3AgentAgentGetAddress(int target){
        // Another empty TokenRequestJson; the dormitory buildings come back through the shared
        // success callback.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/agent/get_address")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 设置宿舍楼 ids
     */
    public void v3AgentAgentSetAddress(String ids,int target){
        // The caller's ids string goes into the singular id field unchanged, so several building
        // ids must already be joined into one string.
        AgentSetAddressRes requestJson = new AgentSetAddressRes();
        requestJson.id =ids;
        new HttpBuilder("v3/agent/agent/set_address")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 刷新token
     */
    public void v3AgentAgentRefreshToken(int target){
        // The refresh request carries no extra fields. Any new token arrives only as success
        // params; this method stores nothing itself.
        TokenRequestJson requestJson = new TokenRequestJson();
        new HttpBuilder("v3/agent/agent/refresh_token")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status) -> onResponseCallback.onRequestSuccess(params, status))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
    /**
     * 代理的商铺代送订单列表
     */
    public void  v3AgentOrderMyTakeOutList(int status, int page, int pagesize, String shop_id,String start_time,String serch_key, int target){
        // Same paging and filter pattern as the other agent lists, but this bean holds status as a
        // String.
        MyTakeOutListRes requestJson = new MyTakeOutListRes();
        // String.valueOf turns the int into its decimal text, for example 3 into "3"; negative
        // values are not filtered out.
        requestJson.status = String.valueOf(status);
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.shop_id = shop_id;
        requestJson.start_time = start_time;
        requestJson.serch_key = serch_key;
        new HttpBuilder("v3/agent/order/my_takeout_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }

    /**
     * 搜索帮我买列表
     */
    public void  v3SearchOrderHelpList(int status, int page, int pagesize,String serch_key,String start_time, int target){
        // Shares the help_list path with v3AgentOrderHelpList. This variant sends serch_key and no
        // shop_id, so the search text narrows the list.
        MyTakeOutListRes requestJson = new MyTakeOutListRes();
        requestJson.status = String.valueOf(status);
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        requestJson.start_time = start_time;
        // The path is identical to v3AgentOrderHelpList; only the fields set on the bean differ
        // between the two.
        new HttpBuilder("v3/agent/help/help_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }
    /**
     * 我的帮我买
     *@param page  页数
     *@param pagesize  每页展示数
     *@param serch_key  查询条件
     */
    public void  userOrderHelplist(String status, int page, int pagesize,String serch_key,int target){
        // status arrives already as a String and is passed on as is, unlike the int status of the
        // agent help lists.
        UserHelpRequestJson requestJson = new UserHelpRequestJson();
        requestJson.status = status;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        // This path lies under jianzhi/ rather than v3/, but the request still goes through the
        // same binding and callbacks.
        new HttpBuilder("jianzhi/order/help_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }


    /**
     * 代理的帮我买列表
     */
    public void  v3AgentOrderHelpList(int status, int page, int pagesize, String shop_id,String start_time, int target){
        // Fills shop_id instead of serch_key, so this is the shop-filtered view of the help_list
        // endpoint.
        MyTakeOutListRes requestJson = new MyTakeOutListRes();
        requestJson.status = String.valueOf(status);
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.shop_id = shop_id;
        requestJson.start_time = start_time;
        new HttpBuilder("v3/agent/help/help_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }

    /**
     * 帮我买订单详情
     */
    public void  v3AgentHelpDetail(String help_id, int target){
        // Only help_id is sent, the key the detail endpoint looks up.
        HelpDetailRes requestJson = new HelpDetailRes();
        requestJson.help_id = help_id;
        new HttpBuilder("v3/agent/help/help_detail")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }
    /**
     * 兼职订单列表
     */
    public void  jianzhiOrderEntryList(int page, int pagesize, String serch_key, int target){
        // status is fixed at 3 whatever the caller wants; only paging and search text vary.
        TakeawayOrderListRequestJson requestJson = new TakeawayOrderListRequestJson();
        requestJson.status = 3;
        requestJson.page = page;
        requestJson.pagesize = pagesize;
        requestJson.serch_key = serch_key;
        // The token is read from the UserInfoManager singleton at call time, so the value sent is
        // whatever that manager holds when the method runs. This is the only method here that sets
        // a token on the bean directly.
        requestJson.token = UserInfoManager.getInstance().getToken();
        new HttpBuilder("jianzhi/order/entry_list")
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params,status1) -> onResponseCallback.onRequestSuccess(params,status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(),getErrorTag(message[1])))
                .post();
    }
    /**
     * Fetches one price record by id, choosing the agent or user detail path from is_agent. Unlike
     * v3UserMyPriceList, the body is identical on both paths.
     */
    public void v3UserPriceDetail(boolean is_agent, String id, int target) {
        UserPriceDetailJ requestJson = new UserPriceDetailJ();
        requestJson.id = id;
        // true selects the agent detail path and false the user one; no other field changes with
        // the choice.
        String url = is_agent ? "v3/agent/account/agent_price_detail" : "v3/user/user/price_detail";
        new HttpBuilder(url)
                .params(onBindRequestEntity(requestJson.encodeRequest()))
                .tag(this)
                .target(target)
                .success((params, status1) -> onResponseCallback.onRequestSuccess(params, status1))
                .error(message -> onResponseCallback.onRequestFailed(message[0].toString(), getErrorTag(message[1])))
                .post();
    }
}
