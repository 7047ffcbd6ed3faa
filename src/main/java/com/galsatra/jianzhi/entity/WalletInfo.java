/*
 * Holds a wallet summary read from a JSON object: parse copies twelve named keys into public
 * string fields and keeps every value as text, with no numeric conversion.
 */
package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

public class WalletInfo {

    public String withdraw_acc;

    public String month_order_income;
    public String month_order_reward;
    public String month_order_consume;
    public String month_violation_consume;
    public String month_withdraw_consume;
    public String month_total_income;
    public String month_total_consume;
    public String checking_balance;
    public String month_recharge;
    public String month_other_income;
    public String month_other_consume;


    /**
     * A null argument returns early and leaves every field as it was, null on a fresh instance.
     * optString gives an empty string for a missing key and turns non-string values into text, so
     * a key holding the number 12.5 becomes the string "12.5". A repeated call overwrites all
     * twelve fields.
     */
    public void parse(JSONObject json){
        if(json == null){
            return ;
        }

        withdraw_acc = json.optString("withdraw_acc");
        month_order_income = json.optString("month_order_income");
        month_order_reward = json.optString("month_order_reward");
        month_order_consume = json.optString("month_order_consume");
        month_violation_consume = json.optString("month_violation_consume");
        month_withdraw_consume = json.optString("month_withdraw_consume");
        month_total_income = json.optString("month_total_income");
        month_total_consume = json.optString("month_total_consume");
        checking_balance = json.optString("checking_balance");
        month_recharge = json.optString("month_recharge");
        month_other_income = json.optString("month_other_income");
        month_other_consume = json.optString("month_other_consume");

    }
}
