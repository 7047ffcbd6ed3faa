/*
 * start picks the newest last known fix or asks one enabled provider for a single update, and
 * onLocationChanged takes either one. decodeLocation then runs Geocoder on its own thread and
 * passes the address and city to LocalDataManager.updateLocation. isRequesting keeps a second
 * start from asking again while an update is pending.
 */
package com.galsatra.jianzhi.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.utils.ZLog;

import java.util.List;
import java.util.Locale;

/**
 * 定位: finds the device's position with Android's LocationManager and turns it into an address
 * and a city with Geocoder. The address is stored as the location address; the city becomes the
 * current city name while no city is chosen, so SearchSchoolActivity can look up its id.
 */
public class BaiduLBSManager implements LocationListener {
    private static final String TAG = "BaiduLBSManager";

    private static BaiduLBSManager instance;

    /**
     * Set when a single update is requested and cleared when any location arrives; always read and
     * written under the instance lock.
     */
    private boolean isRequesting;

    private BaiduLBSManager() {
    }

    public static synchronized BaiduLBSManager getInstance() {
        if (instance == null) {
            instance = new BaiduLBSManager();
        }
        return instance;
    }

    /**
     * One location fix: the newest last known position if there is one, otherwise a single update
     * from an enabled provider. Without a location permission nothing happens.
     */
    public synchronized void start() {
        Context context = ZooerApp.getAppSelf();
        // Either coarse or fine permission is enough; start returns only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ZLog.d(TAG, "no location permission");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location best = null;
            // getProviders(true) lists only enabled providers; the fix with the largest getTime
            // wins, e.g. a network fix at time 2000 beats a GPS fix at 1000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                // A cached fix takes the same path as a fresh one, so no update is requested.
                onLocationChanged(best);
                return;
            }
            if (isRequesting) {
                return;
            }
            String provider = null;
            // Network is preferred over GPS when both are enabled.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                ZLog.d(TAG, "no location provider enabled");
                return;
            }
            isRequesting = true;
            // The callback is delivered on the main looper, so onLocationChanged runs on the main
            // thread and then moves geocoding off it.
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            ZLog.d(TAG, "location refused: " + e.getMessage());
        }
    }

    /**
     * Geocoder may block on the network, so the address is looked up on its own thread.
     */
    @Override
    public void onLocationChanged(final Location location) {
        // Same lock as the synchronized start, which is reentrant when start itself calls this
        // method.
        synchronized (this) {
            isRequesting = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeLocation(location);
            }
        }, "lbs_geocoder").start();
    }

    private void decodeLocation(Location location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            Geocoder geocoder = new Geocoder(ZooerApp.getAppSelf(), Locale.CHINA);
            // At most one result; Locale.CHINA asks for Chinese place names.
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address address = list.get(0);
            // Falls back to the admin area when the address has no locality.
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            // getMaxAddressLineIndex is -1 when the address has no lines, and the city name is
            // then stored as the address.
            String addressLine = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city;
            ZLog.d(TAG, "located " + addressLine);
            // Nulls become "" so both values reach updateLocation as strings.
            LocalDataManager.getInstance().updateLocation(addressLine == null ? "" : addressLine,
                    city == null ? "" : city);
        } catch (Exception e) {
            // Errors from getFromLocation end here, and nothing is stored.
            ZLog.d(TAG, "geocoder failed: " + e.getMessage());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
