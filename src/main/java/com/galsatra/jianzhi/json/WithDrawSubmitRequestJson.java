package com.galsatra.jianzhi.json;

/**
 * @Description: 用户提现申请接口
 */
public class WithDrawSubmitRequestJson extends BaseRequestJson {
	/*
		bank_id   	提现到账银行ID
		real_name 	用户真实姓名
		card  		银行卡号
		pay_password 支付密码
		price 		提现余额
	 */
	public String token;
	public String bank_id;
	public String real_name;
	public String card;
	public String pay_password;
	public String price;

}
