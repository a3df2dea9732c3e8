/*
 * Gives static, typed access to one private preferences file named mentaldrill. The file is looked
 * up through the application instance on each call, so this class can't be used before that
 * instance exists. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.example.mentaldrillapp.okhttp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mentaldrillapp.MyApplication;

/**
 * The app's preferences, over MyApplication's SharedPreferences.
 */
public class SharedPrefUtil {
    public static final String USERBASE = "USERBASE";
    public static final String LOGING = "LOGING";
    public static final String JWT = "JWT";
    public static final String LDCX = "LDCX";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("mentaldrill", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key yields an empty string rather than null, so callers test isEmpty.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getjwt() {
        // The jwt is a plain string under JWT, and it is empty when no one is logged in.
        return getString(JWT);
    }

    /**
     * Logout: drops the member's data and keeps the user's agreement choices.
     */
    public static void clearAllData() {
        // Removes only these five keys, so every other key, such as the agreement choices, stays.
        prefs().edit().remove(JWT).remove(LOGING).remove(USERBASE).remove(LDCX).remove("is_login").apply();
    }
}
