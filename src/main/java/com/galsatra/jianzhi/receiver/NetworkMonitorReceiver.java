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
	private volatile Intent latestIntent;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		latestIntent = intent;
		if (!isDelayed) {
			isDelayed = true;
			// Broadcasts within a 3 s window are merged; after the delay only the latest
			// intent is handled.
			HandlerUtils.getHandler("connection_thread").postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reopens the window before the latest change is read, so later changes get their own pass.
					isDelayed = false;
					Intent latest = latestIntent;
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(latest.getAction())) {
						ZLog.d("NetWorkManager","receive");
						NetworkInfo networkInfo = latest.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
						SystemEventManager.getInstance().onConnectivityChanged(networkInfo);
					}
				}
			}, CACHE_TIME);
		}
	}
}
