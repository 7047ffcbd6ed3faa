/*
 * Request object whose only field is a shop_id string.
 */
package com.galsatra.jianzhi.json;

public class ShopDetailsRequestJson extends BaseRequestJson {

    public String shop_id;
}
