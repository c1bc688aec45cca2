package com.ss.android.common.app;

import com.ss.android.common.lifecycle.ActivityLifecycleListener;

/**
 * Holds the listener of the SDK's screens' lifecycle for the process.
 */
public class AppContextManager {
    /**
     * Static, so one listener serves every screen of the process; a later set replaces the earlier
     * one.
     */
    private static ActivityLifecycleListener sAppData;

    /**
     * The host is handed in at start; nothing in the SDK reads it back.
     */
    public static void setAppContext(AppContext appContext) {
    }

    public static void setAppData(ActivityLifecycleListener appData) {
        sAppData = appData;
    }

    /**
     * Null before the SDK is initialized.
     */
    public static ActivityLifecycleListener getAppData() {
        return sAppData;
    }
}
