/*
 * Holds six plain values, four strings and two ints, each reached only through an unchecked getter
 * and setter, so strings stay null and ints stay 0 until set.
 */
package com.galsatra.jianzhi.response;

public class DiaoDuSuccessResp {
    /**
     * Accessor names keep the fields' underscores (getDispatch_id), so a reflection-based mapper
     * sees property names spelled like the fields; renaming one side changes that name.
     */
    private String dispatch_id;
    private String dispatch_sn;
    private String floor_id;
    private String order_id;
    private int order_package_num;
    private int order_index;

    public String getDispatch_id() {
        return dispatch_id;
    }

    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public String getDispatch_sn() {
        return dispatch_sn;
    }

    public void setDispatch_sn(String dispatch_sn) {
        this.dispatch_sn = dispatch_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public int getOrder_index() {
        return order_index;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }

    public int getOrder_package_num() {
        return order_package_num;
    }

    public void setOrder_package_num(int order_package_num) {
        this.order_package_num = order_package_num;
    }
}
