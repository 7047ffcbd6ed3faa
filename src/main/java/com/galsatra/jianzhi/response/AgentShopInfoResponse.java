/*
 * Holds a shop's details as seen by an agent, plus a per-school fee list in SchoolListBean. The
 * top-level price is a single shop-wide figure, while each school entry carries its own delivery,
 * service and meal figures. As a result, a management fee appears both at shop level and per
 * school.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 代理查看的商家详情。
 */
public class AgentShopInfoResponse {
    private String logo;
    private String shop_name;
    private String mobile;
    private String address;
    private String price; // 管理费
    /**
     * Only 1 has a stated meaning; any other value is left to the caller to interpret.
     */
    private int status; // 1 合作中
    /**
     * Stays null until filled; nothing here substitutes an empty list.
     */
    private List<SchoolListBean> school_list; // 配送的学校

    public String getLogo() {
        return logo;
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

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public List<SchoolListBean> getSchool_list() {
        return school_list;
    }

    /**
     * 商家配送到一所学校的费用
     */
    public static class SchoolListBean {
        private String school_name;
        /**
         * The three school fees are strings in different units, per order and per month, so they
         * must be parsed and must not be added together as they stand.
         */
        private String delivery_price; // 配送费(元/单)
        private String service_price; // 管理费(元/月)
        private String meal_allowance; // 餐补(元/月)

        public String getSchool_name() {
            return school_name;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public String getService_price() {
            return service_price;
        }

        public String getMeal_allowance() {
            return meal_allowance;
        }
    }
}
