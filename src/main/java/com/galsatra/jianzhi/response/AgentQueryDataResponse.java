/*
 * Holds one period's totals for an agent: an order count and four money amounts.
 */
package com.galsatra.jianzhi.response;

/**
 * 代理按时间段查询的数据汇总。
 */
public class AgentQueryDataResponse {
    private int order_num; // 订单数
    /**
     * The money fields are strings and are not converted here; only order_num is numeric, and it
     * reads 0 when never set.
     */
    private String price; // 订单金额
    private String delivery_price; // 配送费
    private String agent_price; // 代理收入
    private String platform_price; // 平台收入

    public int getOrder_num() {
        return order_num;
    }

    public String getPrice() {
        return price;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public String getPlatform_price() {
        return platform_price;
    }
}
