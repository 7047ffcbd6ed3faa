// Stand-in for ShareSDK (cn.sharesdk.framework): one sign-in platform. There is no platform app or
// server here: authorize() signs in at once with this device's own identity for the platform (a
// random open id made on first use and kept in SharedPreferences, so it stays the same for this
// install) and reports it to the PlatformActionListener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.db = new PlatformDb(context, name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a sign-in is held that has not been removed or run out.
     */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * Signs out. The open id stays, so signing in again gives the same identity.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * Signs in with a fresh token; the listener gets onComplete with ACTION_AUTHORIZING and the
     * stored fields.
     */
    public void authorize() {
        db.signIn();
        final HashMap<String, Object> res = db.toMap();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
                }
            }
        });
    }
}
