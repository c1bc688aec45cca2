/*
 * Wraps android.util.Log under two sets of names (d/debug, v/verbose, w/warn). d and v are gated
 * by Logger's level, while w and e always write.
 */
package com.ss.android.common.util;

import android.util.Log;

/**
 * The SDK's log: messages go to logcat; debug and verbose lines only while Logger's level is
 * verbose or debug.
 */
public class AppLog {

    public static boolean isDebug() {
        return Logger.debug();
    }

    public static boolean debug() {
        return Logger.debug();
    }

    public static boolean isDebugEnabled() {
        return Logger.debug();
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        // Logger offers only d, so the level check is repeated here. At Logger's default INFO
        // level nothing is written.
        if (Logger.debug())
            Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
