package com.galsatra.jianzhi.manager;

import android.content.Context;
import android.net.NetworkInfo;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.net.NetWorkUtil;
import com.galsatra.jianzhi.utils.ZLog;

/**
 * Turns system broadcasts into UI events. A network that comes up sends 1001, one that goes down
 * sends 1002; a broadcast that does not change the state sends nothing.
 */
public class SystemEventManager {

    private static SystemEventManager instance;

    private boolean isConnected;

    private SystemEventManager() {
    }

    public static synchronized SystemEventManager getInstance() {
        if (instance == null) {
            instance = new SystemEventManager();
        }
        return instance;
    }

    /**
     * Takes the network state at start, so the first broadcast only sends an event for a change.
     * The state is read through the application, so context is not kept.
     */
    public void init(Context context) {
        isConnected = NetWorkUtil.isNetworkActive();
    }

    /**
     * Called by NetworkMonitorReceiver with the broadcast's NetworkInfo, which may be null; the
     * current state is read again, since the broadcast may be about a network that is not the
     * active one.
     */
    public synchronized void onConnectivityChanged(NetworkInfo networkInfo) {
        boolean connected = NetWorkUtil.isNetworkActive();
        ZLog.d("SystemEventManager", "network " + (networkInfo == null ? "" : networkInfo.getTypeName())
                + " connected=" + connected);
        if (connected == isConnected) {
            return;
        }
        isConnected = connected;
        ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(connected ? 1001 : 1002);
    }
}
