/*
 * Static helpers that read and write single String, Boolean, int and long values in one private
 * SharedPreferences file, reopening it on every call. Each type has two getters: one with a fixed
 * fallback and one that takes the caller's fallback. Every writer commits synchronously before it
 * returns, so the next read sees the new value. The only key defined here, FIRST_OPEN_KEY, is read
 * by the splash screen and set by the guide screen.
 */
package com.jalvelio.dianzhuan.view.activity.welcome;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android 的 SharedPreferences
 */

public class AppPrefs {

    /**
     * All values share one preferences file named "app", opened in private mode.
     */
    private static final String PREFS_NAME = "app";
    /**
     * Reads as false until the guide screen writes true. While it reads false, the splash screen
     * sends the user to the guide.
     */
    public static final String FIRST_OPEN_KEY = "first_open";
    /**
     * Returns an empty string when the key is absent. In any getter here, a key stored under
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public static String getStringWithDefault(Context context,String key,String defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    /**
     * commit() writes to disk on the calling thread and blocks until it finishes, so a call from
     * the main thread waits on file I/O.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * A missing key reads as false, which is what marks a first launch for FIRST_OPEN_KEY.
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public static Boolean getBooleanWithDefault(Context context,String key,Boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Falls back to -1, so a stored -1 cannot be told apart from a missing key. Use
     * getIntWithDefault when -1 is a real value.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, -1);
    }

    public static int getIntWithDefault(Context context,String key,int defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Uses the same -1 fallback as getInt, widened to long, with the same ambiguity for a stored
     * -1.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, -1);
    }

    public static long getLongWithDefault(Context context,String key,long defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }
}
