/*
 * Holds seven values, all typed as String, each behind an unchecked getter and setter; nothing is
 * parsed or summed here, so every field stays null until set.
 */
package com.galsatra.jianzhi.response;

public class UserMyPriceResponse {
    /**
     * Amounts stay as text, so whatever is set comes back unchanged, such as "12.50" or "";
     * callers that add or compare them must parse first and handle null or non-numeric text.
     */
    private String total_acc;
    private String month_order_income;
    private String verify_acc;
    private String month_violation_consume;
    private String month_total_income;
    private String withdraw_acc;
    private String month_withdraw_consume;

    /**
     * Accessors are declared in a different order than the fields, which has no effect on
     * behavior.
     */
    public String getWithdraw_acc() {
        return withdraw_acc;
    }

    public void setWithdraw_acc(String withdraw_acc) {
        this.withdraw_acc = withdraw_acc;
    }

    public String getVerify_acc() {
        return verify_acc;
    }

    public void setVerify_acc(String verify_acc) {
        this.verify_acc = verify_acc;
    }

    public String getMonth_total_income() {
        return month_total_income;
    }

    public void setMonth_total_income(String month_total_income) {
        this.month_total_income = month_total_income;
    }

    public String getTotal_acc() {
        return total_acc;
    }

    public void setTotal_acc(String total_acc) {
        this.total_acc = total_acc;
    }

    public String getMonth_order_income() {
        return month_order_income;
    }

    public void setMonth_order_income(String month_order_income) {
        this.month_order_income = month_order_income;
    }

    public String getMonth_violation_consume() {
        return month_violation_consume;
    }

    public void setMonth_violation_consume(String month_violation_consume) {
        this.month_violation_consume = month_violation_consume;
    }

    public String getMonth_withdraw_consume() {
        return month_withdraw_consume;
    }

    public void setMonth_withdraw_consume(String month_withdraw_consume) {
        this.month_withdraw_consume = month_withdraw_consume;
    }
}
