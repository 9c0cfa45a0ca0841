package com.lorrator.keyboard.kbutils;

import android.util.Log;

import com.lorrator.keyboard.BuildConfig;

/**
 * Debug logging that is silent in release builds.
 */
public class LOG {

    public static void CustomLog(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
