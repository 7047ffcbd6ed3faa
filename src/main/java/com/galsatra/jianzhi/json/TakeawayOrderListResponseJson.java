/*
 * Fills an order-list response from the inherited parsed content object. It reads the page count
 * and turns each object in the "rows" array into an OrderInfo appended to orderList. Then it reads
 * three counters, where optInt gives 0 for any key that is missing.
 */
package com.galsatra.jianzhi.json;

import com.galsatra.jianzhi.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 外卖订单
 */
public class TakeawayOrderListResponseJson extends BaseResponseJson {
	// 总页数
	public int totalpage;
	// 订单列表
	public List<OrderInfo> orderList = new ArrayList<>();
	// 今日待完成数量
	public int todayNum;
	// 订单数量
	public int orderNum;
	// 未接单款数
	public int unNum;

	@Override
	protected void parseCustom(String dataJson) {
		if(null == contentJson) return;
		totalpage = contentJson.optInt("totalpage");

		// 订单数据
		JSONArray json_info = contentJson.optJSONArray("rows");
		if(null != json_info) {
		for(int i = 0; i < json_info.length(); i++) {
			JSONObject json_item = json_info.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so orderList can hold fewer items
			// than the array.
			if(null == json_item) continue;
			OrderInfo info = new OrderInfo();
			info.parse(json_item);
			orderList.add(info);
		}
		}
		todayNum = contentJson.optInt("today_num");
		orderNum = contentJson.optInt("order_num");
		unNum = contentJson.optInt("un_num");
	}

}
