/*
 * Keeps the user's selected city code and located city code in a private SharedPreferences file.
 * Each call opens the file through the application context and writes synchronously with commit.
 * There are typed get and put helpers for int, string and boolean values; the public city methods
 * use only the string pair.
 */
package com.ixradex.common;

import android.content.Context;
import android.content.SharedPreferences;

public class EXShareDao {

    private static final String FILE_NAME = "exiu_base_shared_dao";

    private Context mContext;

    public EXShareDao(Context context) {
        // Stores the application context so instances do not hold on to a short-lived context.
        mContext = context.getApplicationContext();
    }

    private boolean putInt(String key, int value) {
        SharedPreferences sp = getSharedPreferences();
        // commit writes synchronously and reports success; the public save methods ignore that
        // result.
        return sp.edit().putInt(key, value).commit();
    }

    private int getInt(String key, int defaultInt) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(key, defaultInt);
    }

    private boolean putString(String key, String s) {
        SharedPreferences sp = getSharedPreferences();
        return sp.edit().putString(key, s).commit();
    }

    private String getString(String key, String defaultStr) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, defaultStr);
    }

    private boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.edit().putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key, boolean defaultBoolen) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, defaultBoolen);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户当前选择的城市
     *
     * @param code
     */
    public void saveUserSelectCity(String code) {
        putString("user_select_city", code);
    }

    /**
     * 获取用户当前选择的城市
     *
     * @return
     */
    public String getUserSelectCity() {
        // Null when the user has never chosen a city.
        return getString("user_select_city", null);
    }

    /**
     * 保存用户所在城市
     *
     * @param code
     */
    public void saveUserLocationCity(String code) {
        putString("user_location_city", code);
    }

    /**
     * 获取用户位置城市
     *
     * @return
     */
    public String getUserLocationCity() {
        // Falls back to "410100" when no located city was saved, so EXLocationProvider always has
        // a code to look up.
        return getString("user_location_city", "410100");
    }
}
