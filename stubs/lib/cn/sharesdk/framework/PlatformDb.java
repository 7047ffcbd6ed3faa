// Stand-in for ShareSDK (cn.sharesdk.framework): the stored sign-in of one platform on this device,
// in SharedPreferences: the open id (userID), the access token and when it runs out, and a nickname.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {

    /**
     * A sign-in holds for 30 days.
     */
    private static final long VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private final SharedPreferences prefs;
    private final String platformName;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    /**
     * The open id; empty before the first sign-in.
     */
    public String getUserId() {
        return prefs.getString("userID", "");
    }

    boolean isValid() {
        return prefs.getString("token", "").length() > 0 && prefs.getLong("expiresTime", 0) > System.currentTimeMillis();
    }

    void removeAccount() {
        prefs.edit().remove("token").remove("expiresTime").apply();
    }

    /**
     * The stored fields as a JSON object text.
     */
    public String exportData() {
        return new JSONObject(toMap()).toString();
    }

    /**
     * Makes the open id on first use and a fresh token.
     */
    void signIn() {
        String userId = getUserId();
        SharedPreferences.Editor editor = prefs.edit();
        if (userId.length() == 0) {
            userId = UUID.randomUUID().toString().replace("-", "");
            editor.putString("userID", userId);
            editor.putString("nickname", platformName + "_" + userId.substring(0, 6));
        }
        long now = System.currentTimeMillis();
        editor.putString("token", UUID.randomUUID().toString().replace("-", ""));
        editor.putLong("expiresIn", VALID_MILLIS / 1000);
        editor.putLong("expiresTime", now + VALID_MILLIS);
        editor.commit();
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("platform", platformName);
        map.put("userID", getUserId());
        map.put("nickname", prefs.getString("nickname", ""));
        map.put("token", prefs.getString("token", ""));
        map.put("expiresIn", prefs.getLong("expiresIn", 0));
        map.put("expiresTime", prefs.getLong("expiresTime", 0));
        return map;
    }
}
