package com.galsatra.jianzhi.response;

/**
 * 代理可选的商家，v3/agent/agent/get_shop 列表的一项；
 * the picked one travels back to the caller as Gson text.
 */
public class AgentGetShopResponse {
    private String shop_id;
    private String shop_name;
    private String mobile;
    private String address;
    private String delivery_price; // 配送费

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDelivery_price() {
        return delivery_price;
    }
}
