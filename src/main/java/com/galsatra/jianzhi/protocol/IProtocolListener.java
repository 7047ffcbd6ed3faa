package com.galsatra.jianzhi.protocol;

/**
 * Callback for a finished protocol request; type reports whether the returned data is in error.
 */
public interface IProtocolListener {
	/**
	 * 
	 * @param type
	 *            说明数据返回错误
	 * @param content
	 *            返回内容
	 */
	public void onProtocoRequestFinish(int type, int seq, RequestEntity entity, String content);
}
