/*
 * Wraps one takeaway order detail in a result object. It holds status and type codes, shop and
 * receiver data, prices, a receipt picture, and name and phone pairs for the agent, the agent's
 * user and the courier. All values are read through getters and none can be changed here.
 */
package com.galsatra.jianzhi.response;

/**
 * 外卖订单详情 v3/agent/order/info。
 */
public class OrderInfoResponse {
    /**
     * Stays null if the reply had no result, so check it before calling any getter on it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * 电话字段没有时为空字符串
     */
    public static class ResultBean {
        private String id;
        /**
         * Uses the same six status codes as the scheduling list rows, so one mapping can serve
         * both.
         */
        private int status; // 0 待调度, 1 待接单, 2 待取货, 3 配送中, 4 已完成, 5 已取消
        /**
         * Only 1 has a stated meaning; other values are left to the caller.
         */
        private int type; // 1 代理发布的订单
        private String shop_name;
        private String shop_address;
        /**
         * Phone fields can be empty strings rather than null, so test isEmpty() as well as null
         * before showing or using them.
         */
        private String shop_tel;
        private String address; // 收货地址
        private String receiver_tel;
        private String order_sn;
        /**
         * Multiply by 1000L before passing this value to java.util.Date; for example, 86400
         * becomes 86400000 ms.
         */
        private long createtime; // 下单时间(秒)
        /**
         * A string code, so compare it as text, for example "2".equals(from).
         */
        private String from; // 1 美团, 2 饿了么
        private String from_number;
        private String price;
        private String picture; // 小票图片
        private String delivery_price;
        private String run_price;
        private String agent_name;
        /**
         * Agent, agent user and courier each have their own name and phone pair, and each pair can
         * be empty on its own.
         */
        private String agent_tel;
        private String agent_user_name;
        private String agent_user_tel;
        private String delivery_name;
        private String delivery_tel;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_tel() {
            return shop_tel;
        }

        public String getAddress() {
            return address;
        }

        public String getReceiver_tel() {
            return receiver_tel;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getFrom() {
            return from;
        }

        public String getFrom_number() {
            return from_number;
        }

        public String getPrice() {
            return price;
        }

        public String getPicture() {
            return picture;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public String getRun_price() {
            return run_price;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public String getAgent_tel() {
            return agent_tel;
        }

        public String getAgent_user_name() {
            return agent_user_name;
        }

        public String getAgent_user_tel() {
            return agent_user_tel;
        }

        public String getDelivery_name() {
            return delivery_name;
        }

        public String getDelivery_tel() {
            return delivery_tel;
        }
    }
}
