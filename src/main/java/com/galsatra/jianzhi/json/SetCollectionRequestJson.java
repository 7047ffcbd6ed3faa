/*
 * Request object with shop_id and token strings and an integer type.
 */
package com.galsatra.jianzhi.json;

public class SetCollectionRequestJson extends BaseRequestJson {

    public String shop_id;

    public String token;

    public int type;
}
