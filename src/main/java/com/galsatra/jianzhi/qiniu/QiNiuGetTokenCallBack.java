/*
 * ActionCallback extension that delivers a Qiniu token together with a sequence number.
 */
package com.galsatra.jianzhi.qiniu;

import com.galsatra.jianzhi.callback.ActionCallback;

public interface QiNiuGetTokenCallBack extends ActionCallback {

	public void getQiNinToken(int seq, QiNiuToken token);
}
