/*
 * Callback that receives each Message the dispatcher handles.
 */
package com.galsatra.jianzhi.event;

import android.os.Message;

public interface EventListener {
	public void handleEvent(Message msg);
}
