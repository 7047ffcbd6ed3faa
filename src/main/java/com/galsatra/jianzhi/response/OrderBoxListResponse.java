/*
 * Carries ten independent values (ints, a long and strings), each exposed through an unchecked
 * getter and setter; nothing here keeps one field consistent with another.
 */
package com.galsatra.jianzhi.response;

public class OrderBoxListResponse {
    private int id;
    private String floor_id;
    private String floor_name;
    /**
     * Three countdown-related values sit side by side in different types (String count_down, int
     * count_time, long count_down_time), and no code here derives one from another, so each must
     * be set on its own.
     */
    private String count_down;
    private int count_time;
    /**
     * order_ids and order_num are single strings, not lists or numbers; any splitting or parsing
     * is left to the caller.
     */
    private String order_ids;
    private String order_num;
    private String createtime;
    private long count_down_time;
    /**
     * An unset package count reads as 0, not null, because the field is a primitive int.
     */
    private int order_package_num;

    public int getOrder_package_num() {
        return order_package_num;
    }

    public void setOrder_package_num(int order_package_num) {
        this.order_package_num = order_package_num;
    }

    public long getCount_down_time() {
        return count_down_time;
    }

    public void setCount_down_time(long count_down_time) {
        this.count_down_time = count_down_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(String order_ids) {
        this.order_ids = order_ids;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public int getCount_time() {
        return count_time;
    }

    public void setCount_time(int count_time) {
        this.count_time = count_time;
    }
}
