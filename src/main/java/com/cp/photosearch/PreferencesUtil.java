/*
 * Keeps one private preferences file in a static field that initPrefs fills from the application
 * context; calling getBoolean or putBoolean first throws a NullPointerException.
 */
package com.cp.photosearch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (SharedPreferences); initPrefs must run before the getters and setters.
 */
public class PreferencesUtil {
    private static final String NAME = "photosearch";
    private static SharedPreferences sPrefs;

    public static void initPrefs(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply saves to disk in the background, while getBoolean sees the new value at once.
        sPrefs.edit().putBoolean(key, value).apply();
    }
}
