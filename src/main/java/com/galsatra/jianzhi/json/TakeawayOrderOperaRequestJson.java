/*
 * Request body naming a takeaway order, its new status and a token that the caller sets.
 */
package com.galsatra.jianzhi.json;

/**
 * @Description: 外卖订单操作接口
 */
public class TakeawayOrderOperaRequestJson extends BaseRequestJson {
    //外卖订单ID
    public String takeout_id;
    //订单状态
    public int status;
    public String token;
}
