/*
 * Holds one row of an agent's shop list: id, logo, name, management fee, cooperation status and
 * creation time.
 */
package com.galsatra.jianzhi.response;

/**
 * 代理的商家列表 v3/agent/agent/shop_list 的一项。
 */
public class AgentShopListResponse {
    private String id;
    private String logo;
    private String shop_name;
    private String price; // 管理费
    private int status; // 1 合作中
    /**
     * java.util.Date takes milliseconds, so multiply this value by 1000L first; for example, 60
     * becomes 60000.
     */
    private long createtime; // 创建时间(秒)

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatetime() {
        return createtime;
    }
}
