/*
 * Plain holder of order strings: shop, school, source, phone, room, building and picture.
 */
package com.galsatra.jianzhi.adapter;

public class AllOrder {

    public String shopId;
    public String schoolId;
    public String orderFrom;

    public String tel;

    public String room;
    public String building;

    public String picture;
}
