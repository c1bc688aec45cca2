package com.ss.android.sdk.article.base.track;

import android.app.Activity;

/**
 * Told when a screen of the SDK is left; nothing in the SDK asks it back.
 */
public class ActivityTracker {
    private static final ActivityTracker sInstance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return sInstance;
    }

    /**
     * Does nothing; any screen may call it when paused.
     */
    public void onActivityPaused(Activity activity) {
    }
}
