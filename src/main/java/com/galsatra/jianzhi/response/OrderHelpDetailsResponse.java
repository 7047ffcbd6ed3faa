/*
 * Wraps one help-order detail in a result object holding the description, price, the contacts of
 * poster and responder, the status and three timestamps.
 */
package com.galsatra.jianzhi.response;

/**
 * 代理查看的互帮订单详情。
 */
public class OrderHelpDetailsResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * 时间字段是秒数的文本
     */
    public static class ResultBean {
        private String desc;
        private String price;
        private String name; // 发布人
        private String tel; // 发布人电话
        /**
         * status_name arrives beside status as ready-made text; nothing here keeps the two in
         * step.
         */
        private int status; // 0 待响应, 1 已响应, 2 已完成, 3 已取消
        private String status_name;
        /**
         * Seconds as text: Long.parseLong("60") * 1000 gives 60000 ms for java.util.Date, while
         * null or empty text throws NumberFormatException.
         */
        private String createtime; // 发布时间
        private String grab_time; // 响应时间
        private String success_time; // 完成时间
        private String take_user_name; // 响应人
        private String take_user_tel; // 响应人电话

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getGrab_time() {
            return grab_time;
        }

        public String getSuccess_time() {
            return success_time;
        }

        public String getTake_user_name() {
            return take_user_name;
        }

        public String getTake_user_tel() {
            return take_user_tel;
        }
    }
}
