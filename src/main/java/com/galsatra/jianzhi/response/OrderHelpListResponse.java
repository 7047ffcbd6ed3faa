/*
 * Holds a page of help orders for an agent, with a count for each status tab. Rows carry only
 * summary fields, and the counts come back as text keyed by status number.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 代理的互帮订单列表和各栏目数量。
 */
public class OrderHelpListResponse {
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
     * 一个互帮订单
     */
    public static class RowsBean {
        private String id;
        private String desc;
        private String price;
        private int status;
        /**
         * The only phone number in a summary row; the poster's contact is available only in the
         * detail response.
         */
        private String take_user_tel; // 响应人电话

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getTake_user_tel() {
            return take_user_tel;
        }
    }

    /**
     * 各状态的数量，99 是全部
     */
    public static class OrderNumBean {
        /**
         * Each count is a string: Integer.parseInt("12") gives 12, but null or empty text throws
         * NumberFormatException.
         */
        private String order_num_0;
        private String order_num_1;
        private String order_num_2;
        private String order_num_3;
        private String order_num_4;
        private String order_num_5;
        private String order_num_99;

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

        public String getOrder_num_99() {
            return order_num_99;
        }
    }
}
