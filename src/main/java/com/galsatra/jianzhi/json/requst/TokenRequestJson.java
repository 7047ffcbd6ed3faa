/*
 * Base for requests that need a token, which is read from UserInfoManager each time an instance is
 * created.
 */
package com.galsatra.jianzhi.json.requst;

import com.galsatra.jianzhi.json.BaseRequestJson;
import com.galsatra.jianzhi.manager.UserInfoManager;

public class TokenRequestJson extends BaseRequestJson {
	public String token = UserInfoManager.getInstance().getToken();//默认添加Token验证
}
