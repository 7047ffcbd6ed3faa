/*
 * Holds a courier's page of order packages plus the count for each tab. count_time is the only
 * field with a setter, which lets a list tick each row's remaining seconds down in place. All
 * other values stay exactly as received.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 配送员的外卖订单包列表和各栏目数量。
 */
public class OrderGetOrderListResponse {
    /**
     * Stays null if never filled, so callers check it before iterating.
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
     * 一个订单包；count_time 是剩余秒数，列表倒计时时会改写。
     */
    public static class RowsBean {
        private String id;
        private int status;
        /**
         * Split on the comma to get single ids: "3,7" yields "3" and "7", while an empty string
         * yields one empty element.
         */
        private String order_ids; // 包内订单id，逗号分隔
        private String order_sn;
        /**
         * A count held as text: Integer.parseInt("4") gives 4 but throws NumberFormatException on
         * null or empty values.
         */
        private String order_num; // 包内订单数
        private String total_price;
        private String address; // 取餐地址
        private String school_name;
        private String floor_name;
        /**
         * A string code, so compare it as "1".equals(from) rather than as an int; that form also
         * copes with null.
         */
        private String from; // 1 美团, 2 饿了么
        private String from_number;
        private String shop_name;
        private String receiver_name;
        private String receiver_tel;
        private String run_price; // 配送费
        private String fine_price; // 超时罚款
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

        public String getFrom_number() {
            return from_number;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_tel() {
            return receiver_tel;
        }

        public String getRun_price() {
            return run_price;
        }

        public String getFine_price() {
            return fine_price;
        }

        public int getCount_time() {
            return count_time;
        }

        /**
         * There is no bounds check: a list ticking once per second from 5 stores 4, 3, 2, 1, 0,
         * and negative values if it keeps going.
         */
        public void setCount_time(int count_time) {
            this.count_time = count_time;
        }
    }

    /**
     * 待接单、待取货、待完成的数量
     */
    public static class OrderNumBean {
        /**
         * The counts arrive as strings and the getters below return them unparsed.
         */
        private String order_num_1;
        private String order_num_2;
        private String order_num_3;

        public String getOrder_num_1() {
            return order_num_1;
        }

        public String getOrder_num_2() {
            return order_num_2;
        }

        public String getOrder_num_3() {
            return order_num_3;
        }
    }
}
