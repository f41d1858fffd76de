package com.cp.blelibrary;

import android.util.Log;

/**
 * The library's log: info and error lines under a tag.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
