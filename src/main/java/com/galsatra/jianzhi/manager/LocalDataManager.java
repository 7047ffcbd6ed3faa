/*
 * Writes the current city, current school, located address and school slots into SettingManager's
 * preference file, using its package-level getPreferences and key names, so SettingManager's
 * getters read them back. Each write uses apply, so the new values are visible to readers at once
 * and reach disk in the background.
 */
package com.galsatra.jianzhi.manager;

import android.content.SharedPreferences;

import static com.galsatra.jianzhi.manager.SettingManager.KEY_CUR_CITY_ID;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_CUR_CITY_NAME;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_CUR_SCHOOL_ID;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_CUR_SCHOOL_NAME;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_LOCATION_ADDRESS;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_SCHOOL_ID;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_SCHOOL_NAME;
import static com.galsatra.jianzhi.manager.SettingManager.KEY_SELECT;

/**
 * Writes the city, school and location entries that SettingManager reads.
 */
public class LocalDataManager {

    private static LocalDataManager instance;

    private LocalDataManager() {
    }

    public static synchronized LocalDataManager getInstance() {
        if (instance == null) {
            instance = new LocalDataManager();
        }
        return instance;
    }

    private void save(String key, String value) {
        // Used by the slot savers below; one key per call.
        SettingManager.getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 保存当前城市
     */
    public void updateCityNameAndId(String cityName, String cityId) {
        // One editor holds both keys, so name and id are applied together.
        SharedPreferences.Editor editor = SettingManager.getPreferences().edit();
        editor.putString(KEY_CUR_CITY_NAME, cityName);
        editor.putString(KEY_CUR_CITY_ID, cityId);
        editor.apply();
    }

    /**
     * 保存当前学校
     */
    public void updateSchoolIdAndName(String schoolName, String schoolId) {
        // The first argument is the name and the second the id, the reverse of the order in the
        // method name.
        SharedPreferences.Editor editor = SettingManager.getPreferences().edit();
        editor.putString(KEY_CUR_SCHOOL_NAME, schoolName);
        editor.putString(KEY_CUR_SCHOOL_ID, schoolId);
        editor.apply();
    }

    /**
     * The located address, and the located city when no current city is chosen yet.
     */
    void updateLocation(String address, String cityName) {
        SharedPreferences.Editor editor = SettingManager.getPreferences().edit();
        editor.putString(KEY_LOCATION_ADDRESS, address);
        // Only the city name is written, never the id, and only while no city id is stored; once a
        // city is chosen, a new location no longer changes it.
        if (SettingManager.getInstance().getCurCityId().isEmpty()) {
            editor.putString(KEY_CUR_CITY_NAME, cityName);
        }
        editor.apply();
    }

    public void saveCurrentSchoolId1(String schoolId) {
        // The slot number is appended to the key, e.g. "current_school_id" + 1 gives
        // "current_school_id1".
        save(KEY_SCHOOL_ID + 1, schoolId);
    }

    public void saveCurrentSchoolId2(String schoolId) {
        save(KEY_SCHOOL_ID + 2, schoolId);
    }

    public void saveCurrentSchoolId3(String schoolId) {
        save(KEY_SCHOOL_ID + 3, schoolId);
    }

    public void saveCurrentSchoolIdSelect(String schoolId) {
        // KEY_SELECT is "_select", so this writes "current_school_id_select".
        save(KEY_SCHOOL_ID + KEY_SELECT, schoolId);
    }

    public void saveCurrentSchoolName1(String schoolName) {
        save(KEY_SCHOOL_NAME + 1, schoolName);
    }

    public void saveCurrentSchoolName2(String schoolName) {
        save(KEY_SCHOOL_NAME + 2, schoolName);
    }

    public void saveCurrentSchoolName3(String schoolName) {
        save(KEY_SCHOOL_NAME + 3, schoolName);
    }

    public void saveCurrentSchoolNameSelect(String schoolName) {
        save(KEY_SCHOOL_NAME + KEY_SELECT, schoolName);
    }
}
