/*
 * Logs errors and debug text under a tag, with the default tag "GameSDK".
 */
package com.game.sdk.utils;

import android.util.Log;

import com.game.sdk.BuildConfig;

/**
 * Static log wrapper; prints only when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtil {
    private static final String TAG = "GameSDK";

    private LogUtil() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null msg into the text "null" before it reaches Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
