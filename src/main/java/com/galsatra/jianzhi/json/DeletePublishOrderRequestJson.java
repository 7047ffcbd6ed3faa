package com.galsatra.jianzhi.json;

/**
 * 删除发布订单
 */

public class DeletePublishOrderRequestJson extends BaseRequestJson {

    public String help_id;
    public String token;
}
