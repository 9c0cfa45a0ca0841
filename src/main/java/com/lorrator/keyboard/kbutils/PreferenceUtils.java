/*
 * Puts typed setters and getters over one private SharedPreferences file named keyboard_prefs,
 * reached through a synchronized getInstance that holds the application context. Every setter
 * writes with apply, so the disk write happens later, but later getters see the new value at once.
 * Getters return the given default when the key is absent. A key must be read with the type it was
 * written with, or SharedPreferences throws ClassCastException.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, shared by the screens and the keyboard service.
 */
public class PreferenceUtils {

    private static final String PREF_NAME = "keyboard_prefs";
    private static PreferenceUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (process) gets a new one.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // Falls back to the given context when it has no application context. The identity
        // comparison rebuilds the instance whenever that context differs from the stored one.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceUtils(appContext);
        }
        return instance;
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The stored theme name, or the first theme when none was chosen yet.
     */
    public String getCurrentTheme(String key) {
        // With nothing stored under key this returns bg_theme_1, which Constants.GetThemeDataNew
        // maps to the first row of its colour table.
        return getStringValue(key, Constants.DEFAULT_THEME);
    }
}
