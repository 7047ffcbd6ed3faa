package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.json.requst.TokenRequestJson;

/**
 * @Description: 任务大厅查询接口
 */
public class UserHelpRequestJson extends TokenRequestJson {
	// 当前页
	public int page;
	// 查询类型
	public String serch_key;
	// 状态
	public String status;
	// 每页条数
	public int pagesize;

}
