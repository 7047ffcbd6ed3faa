package com.galsatra.jianzhi.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsatra.jianzhi.application.ZooerApp;

/**
 * App settings kept in SharedPreferences: launch flags, the current city and school, the last
 * three schools picked, the location, the identity and the order sound. LocalDataManager writes
 * the city and school entries into the same file.
 */
public class SettingManager {
    static final String PREFS_NAME = "zooer_setting";

    static final String KEY_FIRST_LAUNCH = "first_launch";
    static final String KEY_XY_STATUS = "xy_status";
    static final String KEY_CUR_CITY_ID = "cur_city_id";
    static final String KEY_CUR_CITY_NAME = "cur_city_name";
    static final String KEY_CUR_SCHOOL_ID = "cur_school_id";
    static final String KEY_CUR_SCHOOL_NAME = "cur_school_name";
    static final String KEY_SCHOOL_ID = "current_school_id";
    static final String KEY_SCHOOL_NAME = "current_school_name";
    static final String KEY_SELECT = "_select";
    static final String KEY_LOCATION_ADDRESS = "location_address";
    static final String KEY_SELECT_CITY = "select_city";
    static final String KEY_IDENTITY_TYPE = "identity_type";
    static final String KEY_OPEN_SPEACHER = "open_speacher";

    private static SettingManager instance;

    private SettingManager() {
    }

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    static SharedPreferences getPreferences() {
        return ZooerApp.getAppSelf().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * True only on the very first call after install; the call itself clears the flag.
     */
    public boolean IsFirstLaunch() {
        boolean isFirst = getPreferences().getBoolean(KEY_FIRST_LAUNCH, true);
        if (isFirst) {
            getPreferences().edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
        }
        return isFirst;
    }

    /**
     * 是否同意了隐私政策
     */
    public boolean getXYStatus() {
        return getPreferences().getBoolean(KEY_XY_STATUS, false);
    }

    public void setXYStatus(boolean agreed) {
        getPreferences().edit().putBoolean(KEY_XY_STATUS, agreed).apply();
    }

    public String getCurCityId() {
        return getString(KEY_CUR_CITY_ID);
    }

    public void setCurCityId(String cityId) {
        getPreferences().edit().putString(KEY_CUR_CITY_ID, cityId).apply();
    }

    public String getCurCityName() {
        return getString(KEY_CUR_CITY_NAME);
    }

    public String getCurSchoolId() {
        return getString(KEY_CUR_SCHOOL_ID);
    }

    public String getCurSchoolName() {
        return getString(KEY_CUR_SCHOOL_NAME);
    }

    // 历史学校: slot 3 is the newest pick, slot 1 the oldest

    public String getCurrentSchoolId1() {
        return getString(KEY_SCHOOL_ID + 1);
    }

    public String getCurrentSchoolId2() {
        return getString(KEY_SCHOOL_ID + 2);
    }

    public String getCurrentSchoolId3() {
        return getString(KEY_SCHOOL_ID + 3);
    }

    public String getCurrentSchoolIdSelect() {
        return getString(KEY_SCHOOL_ID + KEY_SELECT);
    }

    public String getCurrentSchoolName1() {
        return getString(KEY_SCHOOL_NAME + 1);
    }

    public String getCurrentSchoolName2() {
        return getString(KEY_SCHOOL_NAME + 2);
    }

    public String getCurrentSchoolName3() {
        return getString(KEY_SCHOOL_NAME + 3);
    }

    public String getCurrentSchoolNameSelect() {
        return getString(KEY_SCHOOL_NAME + KEY_SELECT);
    }

    /**
     * The address found by BaiduLBSManager, "" until a location was found.
     */
    public String getLocationAddress() {
        return getString(KEY_LOCATION_ADDRESS);
    }

    /**
     * The city highlighted in the left list of CityActivity.
     */
    public void setSelectCity(String cityName) {
        getPreferences().edit().putString(KEY_SELECT_CITY, cityName).apply();
    }

    public String geSelectCity() {
        return getString(KEY_SELECT_CITY);
    }

    /**
     * 0 user, 1 agent (管理), 2 dispatcher (调度); stored as given.
     */
    public void setIdentityType(String identityType) {
        getPreferences().edit().putString(KEY_IDENTITY_TYPE, identityType).apply();
    }

    /**
     * The stored identity as a number, 0 when unset or not a number.
     */
    public int getIdentityType() {
        try {
            return Integer.parseInt(getPreferences().getString(KEY_IDENTITY_TYPE, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 新订单提示音, on until switched off.
     */
    public boolean getIsOpenSpeacher() {
        return getPreferences().getBoolean(KEY_OPEN_SPEACHER, true);
    }

    public void setIsOpenSpeacher(boolean isOpen) {
        getPreferences().edit().putBoolean(KEY_OPEN_SPEACHER, isOpen).apply();
    }
}
