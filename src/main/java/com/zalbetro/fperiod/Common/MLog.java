/*
 * Thin static wrappers with no level filtering of their own. Each passes the message through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.zalbetro.fperiod.Common;

import android.util.Log;

/**
 * The app's logger: every call goes to android.util.Log under the given tag.
 */
public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Writes the message at info level under the fixed tag MLog, and does nothing else.
     */
    public static void uploadLogFile(String msg) {
        Log.i("MLog", String.valueOf(msg));
    }
}
