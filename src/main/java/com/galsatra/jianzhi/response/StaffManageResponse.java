/*
 * Lists an agent's couriers, each with a nickname, an order count and an amount, all as strings.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 代理的配送员业绩。
 */
public class StaffManageResponse {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一个配送员
     */
    public static class RowsBean {
        private String nickname;
        /**
         * The order count and amount are text, so parse them before sorting or summing; otherwise
         * "10" sorts before "9".
         */
        private String order_num;
        private String price;

        public String getNickname() {
            return nickname;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPrice() {
            return price;
        }
    }
}
