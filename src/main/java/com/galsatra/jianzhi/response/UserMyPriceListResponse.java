/*
 * Holds one page of balance entries plus the total page count; each entry has an id, type,
 * direction flag, amount and time text.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 收支明细列表。
 */
public class UserMyPriceListResponse {
    /**
     * An int that reads 0 when never assigned.
     */
    private int totalpage;
    private List<RowsBean> rows;

    public int getTotalpage() {
        return totalpage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一条收支
     */
    public static class RowsBean {
        private String id;
        private int type; // 明细类型, 见 BalanceListAdapter.getTypeName
        /**
         * Compare it as "1".equals(from_type): the value is text, and that form also handles null.
         */
        private String from_type; // "1" 收入
        private String price;
        private String createtime; // 显示用的时间文本

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getFrom_type() {
            return from_type;
        }

        public String getPrice() {
            return price;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
