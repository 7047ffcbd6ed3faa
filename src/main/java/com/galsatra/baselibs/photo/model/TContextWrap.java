/*
 * Holds the Activity that starts a pick, so the permission check can test and request permissions
 * against it.
 */
package com.galsatra.baselibs.photo.model;

import android.app.Activity;

/**
 * 持有发起选图的 Activity
 */
public class TContextWrap {

    private Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
