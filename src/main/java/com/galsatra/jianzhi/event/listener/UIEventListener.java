/*
 * Callback interface that takes an Android Message for a UI event.
 */
package com.galsatra.jianzhi.event.listener;

import android.os.Message;

public interface UIEventListener {

	public void handleUIEvent(Message msg);
}
