/*
 * Wraps one SharedPreferences file, held in a static field, for small int and string values. init
 * must run with a context and file name before any other method, because every getter and setter
 * goes through that field.
 */
package com.obvarex.hadiskitablari;

import android.content.Context;
import android.content.SharedPreferences;

// Son kaldığım yer gibi küçük değerler için SharedPreferences sarmalayıcısı
public class Remember {
    private static SharedPreferences prefs;

    public static void init(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    public static String getString(String key, String fallback) {
        return prefs.getString(key, fallback);
    }

    public static boolean containsKey(String key) {
        return prefs.contains(key);
    }
}
