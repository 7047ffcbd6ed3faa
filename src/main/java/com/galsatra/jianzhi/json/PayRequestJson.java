/*
 * Request object with token, help_id and price strings and an integer pay_type.
 */
package com.galsatra.jianzhi.json;

public class PayRequestJson extends BaseRequestJson {

    public String token;

    public String help_id;

    public String price;

    public int pay_type;
}
