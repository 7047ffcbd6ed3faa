/*
 * Holds the detail of one balance entry: description, direction, amount, order kind, counterpart
 * name and phone, source, shop phone, serial number and time.
 */
package com.galsatra.jianzhi.response;

/**
 * 一条收支的详情。
 */
public class UserPriceDetailResponse {
    private String desc;
    /**
     * Text, not an int, so "1".equals(from_type) avoids both a type mismatch and a null
     * dereference.
     */
    private String from_type; // "1" 收入
    private String price;
    private int order_type; // 1 订单, 2 订单包, 3/4 提现等, 5 互帮
    private String get_name;
    private String get_tel;
    private String from; // 来源
    private String shop_mobile;
    private String serial_number; // 流水号
    /**
     * Unlike createtime in the list rows, which is display text, this holds seconds.
     * Long.parseLong times 1000 gives milliseconds, so "1" becomes 1000.
     */
    private String createtime; // 秒数的文本

    public String getDesc() {
        return desc;
    }

    public String getFrom_type() {
        return from_type;
    }

    public String getPrice() {
        return price;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getGet_name() {
        return get_name;
    }

    public String getGet_tel() {
        return get_tel;
    }

    public String getFrom() {
        return from;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getCreatetime() {
        return createtime;
    }
}
