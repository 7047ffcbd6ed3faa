/*
 * Keeps a single process-wide registration of a connectivity broadcast receiver on the application
 * context. getInstance creates the singleton lazily. register and unregister share the receiver
 * and registeredContext fields under the instance lock, so the two fields are always set and
 * cleared together.
 */
package com.galsatra.jianzhi.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.receiver.NetworkMonitorReceiver;

/**
 * Registers NetworkMonitorReceiver for connectivity changes. The receiver hands each change to
 * SystemEventManager, which sends UI event 1001 (connected) or 1002 (disconnected).
 */
public class NetWorkManager {

    private static NetWorkManager instance;

    private NetworkMonitorReceiver receiver;
    /**
     * The context the receiver was registered on; unregister must use this same object, so it is
     * kept rather than looked up again.
     */
    private Context registeredContext;

    private NetWorkManager() {
    }

    public static synchronized NetWorkManager getInstance() {
        if (instance == null) {
            instance = new NetWorkManager();
        }
        return instance;
    }

    /**
     * Registering again with the same application does nothing.
     */
    public synchronized void register() {
        // Compares by identity: a second call against the same application object returns early
        // instead of registering a second receiver.
        if (receiver != null && registeredContext == ZooerApp.getAppSelf()) {
            return;
        }
        receiver = new NetworkMonitorReceiver();
        registeredContext = ZooerApp.getAppSelf();
        registeredContext.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregister() {
        if (receiver == null) {
            return;
        }
        registeredContext.unregisterReceiver(receiver);
        // Clearing both fields lets a later register run in full. A second unregister then stops
        // at the null check instead of calling unregisterReceiver again, which Android rejects
        // with IllegalArgumentException.
        receiver = null;
        registeredContext = null;
    }
}
