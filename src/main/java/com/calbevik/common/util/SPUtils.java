/*
 * Stores and reads values in one private preferences file, choosing the typed accessor from the
 * runtime class of the value or default. A read must pass a default of the same type the key was
 * written with.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevik.common.CApplication;

/**
 * Preferences typed by the default value passed in: String, Integer, Boolean, Float or Long.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        // Looked up on each call through the application instance, so no context needs to be
        // passed in.
        return CApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Every other type, null included, is stored as text: a Double 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but the new value is readable immediately.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default is cast to String, so a Double default throws ClassCastException;
        // reading a key stored with another type also throws.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clearAll() {
        sp().edit().clear().apply();
    }
}
