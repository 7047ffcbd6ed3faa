/*
 * Paged takeaway-order query for one school, sent with the inherited token.
 */
package com.galsatra.jianzhi.json.requst;

/**
 * @Description: 外卖订单查询接口Res
 */
public class TakeOutOrderListRes extends TokenRequestJson {
    public int page;
    public int pagesize;
    public String school_id;
}
