/*
 * Builds a WalletInfo from the "result" object of the parsed content. walletInfo stays null when
 * the content or "result" is absent.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.WalletInfo;

import org.json.JSONObject;

public class WalletResponseJson extends BaseResponseJson {
	//钱包信息
	public WalletInfo walletInfo;

	@Override
	protected void parseCustom(String dataJson) {
		if (contentJson == null) return;
		JSONObject object = contentJson.optJSONObject("result");
		if (object == null) return;
		WalletInfo info = new WalletInfo();
		info.parse(object);
		walletInfo = info;
	}
}
