/*
 * Reads withdrawal settings from the "result" object of the parsed content. These are the user's
 * bank account fields, the withdrawal limit and available amount as strings, and the pay-password
 * status flag. It also builds a list of banks from "bank_list" as BanInfo entries.
 */
package com.galsatra.jianzhi.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawResponseJson extends BaseResponseJson {
    public String real_name; // 真实姓名
    public String bank_id; // 银行ID
    public String card; // 用户卡号
    public String withdraw_limit; // 最低提现金额
    public String withdraw_acc; // 可提现金额
    public int pay_pwd_status; // 支付密码设置状态

    public List<BanInfo> bankList = new ArrayList<>();

    @Override
    protected void parseCustom(String dataJson) {
        if (contentJson == null) return;
        JSONObject object = contentJson.optJSONObject("result");
        if (null == object) return;
        real_name = object.optString("real_name");
        bank_id = object.optString("bank_id");
        card = object.optString("card");
        withdraw_limit = object.optString("withdraw_limit");
        withdraw_acc = object.optString("withdraw_acc");
        pay_pwd_status = object.optInt("pay_pwd_status");

        JSONArray jsonarray = object.optJSONArray("bank_list");
        // When there is no bank list, the scalar fields read above are still kept and bankList
        // stays empty.
        if (jsonarray == null) return;
        for(int i =0;i<jsonarray.length();i++){
            JSONObject jsonObject = jsonarray.optJSONObject(i);
            // Unlike the order list, an entry that is not an object ends parsing here, so any
            // banks after it are not added.
            if (jsonObject == null) return;
            BanInfo info = new BanInfo(jsonObject);
            bankList.add(info);
        }

    }

    public class BanInfo{
        public String id; // 银行ID
        public String name; // 银行名称

        /**
         * A missing key yields an empty string from optString, and a null object leaves both
         * fields null.
         */
        public BanInfo(JSONObject info){
            if (info == null) return;
            id = info.optString("id");
            name = info.optString("name");
        }
    }

}
