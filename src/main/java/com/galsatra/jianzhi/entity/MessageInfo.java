package com.galsatra.jianzhi.entity;

import org.json.JSONObject;

/**
 * 消息中心的一条消息
 */
public class MessageInfo {
    public String id;        // 消息id，按id递增拉取
    public String title;     // 标题
    public String content;   // 内容
    public long send_time;   // 发送时间（秒）
    public String type;      // 消息类型
    public String itemId;    // 关联的订单等id
    public int isRead;       // 本地已读标记 1已读 0未读，服务器不返回

    /**
     * A null json leaves every field unset; isRead is kept as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        send_time = json.optLong("send_time");
        type = json.optString("type");
        itemId = json.optString("item_id");
    }
}
