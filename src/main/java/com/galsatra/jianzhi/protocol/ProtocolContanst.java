package com.galsatra.jianzhi.protocol;

/**
 * 协议发送状态
 * 
 */
public class ProtocolContanst {

	// 消息队列中等待
	public final static int REQUEST_SEND_HOLD = 0;

	// 消息发送成功
	public final static int REQUEST_SEND_SUCCESS = 1;

	// 消息发送失败
	public final static int REQUEST_SEND_FAIL = -1;

}
