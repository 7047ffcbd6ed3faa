package com.galsatra.jianzhi.json;

/**
 * @Description: 实名认证接口
 */
public class VerifyRequestJson extends BaseRequestJson {
	// 令牌
	public String token;
	// 真实姓名
	public String real_name;
	// 学校ID
	public String study_school_id;
	// 学校名字
	public String study_school_name;
	// 身份证号
	public String card_id;
	// 身份证图片
	public String picture_url;

}
