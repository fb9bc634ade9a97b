/*
 * Static wrappers around one private preferences file named "naming". init must run first; until
 * it does, sp is null and every other method fails.
 */
package com.lb.naming.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one SharedPreferences file opened by App.onCreate.
 */
public class PreferenceUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("naming", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once, so the getters see the change immediately,
        // while the write to disk happens later.
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        // def is returned only when the key is missing; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    /**
     * All keys are removed in one editor and saved with a single apply. Keys that are not present
     * are ignored.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
