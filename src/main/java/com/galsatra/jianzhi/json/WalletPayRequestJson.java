package com.galsatra.jianzhi.json;

/**
 * @Description: 从余额支付接口
 */
public class WalletPayRequestJson extends BaseRequestJson {
    //令牌
    public String token;
    //帮帮ID
    public String help_id;
    //支付密码
    public String pay_password;
}
