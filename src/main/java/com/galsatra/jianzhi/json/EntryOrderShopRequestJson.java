package com.galsatra.jianzhi.json;

/**
 * 根据输入餐厅名字并显示商家列表请求的json
 */

public class EntryOrderShopRequestJson extends BaseRequestJson {

    /**
     * token : YOUR_TOKEN
     * shop_name : 餐厅名
     * pageSize : 10
     * page : 2
     */
    public String token;
    public String shop_name;
    /**
     * Spelled pageSize here, unlike the lowercase pagesize used by other requests.
     */
    public int pageSize;
    public int page;


}
