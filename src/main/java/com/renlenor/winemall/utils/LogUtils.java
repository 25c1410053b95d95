/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.renlenor.winemall.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "winemall";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
