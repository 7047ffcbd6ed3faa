/*
 * Plain holder for the data object of an order search, filled by Gson from field names rather than
 * by BaseResponseJson; its fields are private and read through the getters.
 */
package com.galsatra.jianzhi.json;

import java.util.List;

/**
 * 外卖录入订单搜索结果，由 Gson 从 data 解析。
 */
public class TakeawayResponseJson {
    private int totalpage; // 总页数
    /**
     * Gson leaves this null when the JSON has no rows key, so getRows can return null.
     */
    private List<RowsBean> rows;

    public int getTotalpage() {
        return totalpage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一个录入订单
     */
    public static class RowsBean {
        /**
         * Gson matches each field to the JSON key of the same name, so renaming a field such as
         * shop_name stops it being filled.
         */
        private String id;
        private String sn; // 订单编号
        private String status_name; // 待审核/已通过/未通过
        private String price; // 收入
        private String from; // 来源
        private String shop_name;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getPrice() {
            return price;
        }

        public String getFrom() {
            return from;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
