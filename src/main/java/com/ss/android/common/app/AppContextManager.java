package com.ss.android.common.app;

import com.ss.android.common.lifecycle.ActivityLifecycleListener;

/**
 * Holds the SDK's host and the listener of its screens' lifecycle for the process.
 */
public class AppContextManager {
    private static AppContext sAppContext;
    private static ActivityLifecycleListener sAppData;

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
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
