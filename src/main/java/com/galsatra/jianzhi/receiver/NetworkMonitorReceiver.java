package com.galsatra.jianzhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galsatra.jianzhi.manager.SystemEventManager;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.ZLog;

/**
 * APP网络监控广播
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {
	private static final int CACHE_TIME = 3 * 1000;
	private volatile boolean isDelayed = false;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (!isDelayed) {
			isDelayed = true;
			// Only the first broadcast in a 3 s window is handled, after the delay, using that
			// first intent; the rest are dropped.
			HandlerUtils.getHandler("connection_thread").postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
						ZLog.d("NetWorkManager","receive");
						NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
						SystemEventManager.getInstance().onConnectivityChanged(networkInfo);
					}
					// Reopens the window once the change has been passed on.
					isDelayed = false;
				}
			}, CACHE_TIME);
		}
	}
}
