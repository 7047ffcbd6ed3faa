/*
 * Reads order_nums straight from contentJson rather than from a nested result, and an absent key
 * gives 0.
 */
package com.galsatra.jianzhi.json;

public class GetUnOrderNumResponseJson extends BaseResponseJson {

    public int order_nums; // 未完成订单数量

    @Override
    protected void parseCustom(String data) {

        if (contentJson == null) {
            return;
        }

        order_nums = contentJson.optInt("order_nums");
    }
}
