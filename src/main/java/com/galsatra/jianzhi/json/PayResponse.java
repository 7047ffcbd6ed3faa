/*
 * Copies payment reply fields straight from contentJson, with no nested result object.
 */
package com.galsatra.jianzhi.json;

import org.json.JSONObject;

public class PayResponse extends BaseResponseJson {

    public String errInfo;

    public String Paycode;

    public String fund_order_id;

    public int pay_type;

    public String alipay_param;

    public JSONObject payInfo;

    @Override
    protected void parseCustom(String data) {
        if (null == contentJson) {
            return;
        }
        // Paycode is read from the "code" key; absent string keys become empty strings, and an
        // absent pay_type becomes 0.
        Paycode = contentJson.optString("code");
        errInfo = contentJson.optString("errInfo");
        fund_order_id = contentJson.optString("fund_order_id");
        pay_type = contentJson.optInt("pay_type");
        alipay_param = contentJson.optString("alipay_param");
        // Null when payInfo is absent or is not a JSON object.
        payInfo = contentJson.optJSONObject("payInfo");
    }
}
