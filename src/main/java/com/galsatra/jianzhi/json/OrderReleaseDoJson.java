/*
 * Adds shop_id, floor_id, floor_number, from_number, price, delivery_price, address, picture,
 * from, receiver_tel, school_id and school_name to TokenRequestJson's fields. All are strings,
 * including both prices.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

public class OrderReleaseDoJson extends TokenRequestJson {


    public String shop_id;

    public String floor_id;

    public String floor_number;

    public String from_number;

    public String price;

    public String delivery_price;

    public String address;

    public String picture;

    public String from;

    public String receiver_tel;
    public String school_id;
    public String school_name;
}
