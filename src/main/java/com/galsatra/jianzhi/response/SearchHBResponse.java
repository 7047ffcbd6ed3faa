/*
 * Holds search results for help orders, each row a short summary with an id, description, price,
 * time text and status name.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 搜索到的互帮订单。
 */
public class SearchHBResponse {
    /**
     * Stays null unless filled; check it before iterating.
     */
    private List<MyRowsBean> rows;

    public List<MyRowsBean> getRows() {
        return rows;
    }

    /**
     * 一个互帮订单
     */
    public static class MyRowsBean {
        private String id;
        private String desc;
        private String price;
        private String time;
        /**
         * Only a status name comes back, with no numeric status, so code that branches on status
         * numbers cannot be used with these rows.
         */
        private String status_name;

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
