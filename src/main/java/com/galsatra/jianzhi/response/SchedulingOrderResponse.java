/*
 * Holds a page of scheduling or delivery orders, together with counts per status and two extra
 * buckets. Rows are read-only here, count_time included, so any countdown shown from them must
 * keep its own copy of the remaining seconds. Counts arrive as strings keyed by status number.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 调度/配送订单列表和各栏目数量。
 */
public class SchedulingOrderResponse {
    /**
     * Stays null unless filled; callers check it before iterating.
     */
    private List<RowsBean> rows;
    private OrderNumBean order_num; // 各栏目数量

    public List<RowsBean> getRows() {
        return rows;
    }

    public OrderNumBean getOrder_num() {
        return order_num;
    }

    /**
     * 一个外卖订单；count_time 是剩余秒数
     */
    public static class RowsBean {
        private String id;
        private int status; // 0 待调度, 1 待接单, 2 待取货, 3 配送中, 4 已完成, 5 已取消
        /**
         * Split on the comma to get single ids: "5,9".split(",") gives "5" and "9".
         */
        private String order_ids; // 逗号分隔
        private String order_sn;
        /**
         * A count held as text; parse it before comparing or adding.
         */
        private String order_num;
        private String total_price;
        private String address;
        private String school_name;
        private String floor_name;
        /**
         * from is the string code and from_name arrives alongside it; nothing here derives one
         * from the other.
         */
        private String from; // 1 美团, 2 饿了么
        private String from_name;
        private String from_number;
        private String shop_name;
        /**
         * Unlike the OrderGetOrderListResponse rows, these rows carry shop_tel and delivery_tel
         * but no fine_price.
         */
        private String shop_tel;
        private String receiver_name;
        private String receiver_tel;
        private String delivery_price;
        private String run_price;
        private String delivery_tel;
        /**
         * Remaining seconds, so 90 means one minute thirty; there is no setter, and nothing in
         * this class changes the value.
         */
        private int count_time; // 倒计时(秒)

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getOrder_ids() {
            return order_ids;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getAddress() {
            return address;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getFloor_name() {
            return floor_name;
        }

        public String getFrom() {
            return from;
        }

        public String getFrom_name() {
            return from_name;
        }

        public String getFrom_number() {
            return from_number;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_tel() {
            return shop_tel;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_tel() {
            return receiver_tel;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public String getRun_price() {
            return run_price;
        }

        public String getDelivery_tel() {
            return delivery_tel;
        }

        public int getCount_time() {
            return count_time;
        }
    }

    /**
     * 各状态的数量，99 是全部
     */
    public static class OrderNumBean {
        /**
         * Each count is a string, and Integer.parseInt throws NumberFormatException for null or
         * empty text, so guard before parsing.
         */
        private String order_num_0;
        private String order_num_1;
        private String order_num_2;
        private String order_num_3;
        private String order_num_4;
        private String order_num_5;
        private String order_num_6;
        private String order_num_99;
        /**
         * order_num_today and order_num_old are not keyed by status number like the fields above;
         * nothing here states how they relate to the total.
         */
        private String order_num_today;
        private String order_num_old;

        public String getOrder_num_0() {
            return order_num_0;
        }

        public String getOrder_num_1() {
            return order_num_1;
        }

        public String getOrder_num_2() {
            return order_num_2;
        }

        public String getOrder_num_3() {
            return order_num_3;
        }

        public String getOrder_num_4() {
            return order_num_4;
        }

        public String getOrder_num_5() {
            return order_num_5;
        }

        public String getOrder_num_6() {
            return order_num_6;
        }

        public String getOrder_num_99() {
            return order_num_99;
        }

        public String getOrder_num_today() {
            return order_num_today;
        }

        public String getOrder_num_old() {
            return order_num_old;
        }
    }
}
