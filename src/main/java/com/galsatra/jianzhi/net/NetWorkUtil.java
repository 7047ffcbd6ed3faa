/*
 * Reports whether the device has a connected network right now, using the application context so
 * no Activity is needed.
 */
package com.galsatra.jianzhi.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galsatra.jianzhi.application.ZooerApp;

public class NetWorkUtil {

    /**
     * True while some network is connected.
     */
    public static boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) ZooerApp.getAppSelf()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network exists, which counts as
        // offline; a network that is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
