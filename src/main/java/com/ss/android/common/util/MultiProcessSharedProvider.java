package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that every process of the app reads: a preferences file opened in multi-process mode,
 * so a process sees what another one committed.
 */
public class MultiProcessSharedProvider {
    private static MultiProcessSharedProvider sInstance;
    private final Context mContext;

    private MultiProcessSharedProvider(Context context) {
        // Keeps the application context so that the singleton does not hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MultiProcessSharedProvider getInstance(Context context) {
        // The first caller's context wins; later contexts are ignored.
        if (sInstance == null)
            sInstance = new MultiProcessSharedProvider(context);
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // Reopened on each access so that multi-process mode reloads what other processes
        // committed.
        return mContext.getSharedPreferences("multi_process_config", Context.MODE_MULTI_PROCESS);
    }

    public Editor edit() {
        return new Editor(prefs().edit());
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
