/*
 * Replacement of XFrame's preference helper (com.youth.xframe), which is not served: values kept
 * in the app's default SharedPreferences, read back with the type of the given default.
 */
package com.youth.xframe.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.youth.xframe.XFrame;

public class XPreferencesUtils {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(XFrame.getContext());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
