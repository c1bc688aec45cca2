package com.ss.android.common.util;

import android.util.Log;

/**
 * Holds the log level; levels follow android.util.Log (2 verbose, 3 debug, ...).
 */
public class Logger {
    private static int sLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static boolean debug() {
        // Lower levels are more verbose, so verbose (2) and debug (3) both pass.
        return sLevel <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (debug())
            Log.d(tag, msg);
    }
}
