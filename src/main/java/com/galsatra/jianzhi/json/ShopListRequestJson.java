/*
 * Request object with city_id and shop_name strings.
 */
package com.galsatra.jianzhi.json;

public class ShopListRequestJson extends BaseRequestJson {

    public String city_id;

    public String shop_name;
}
