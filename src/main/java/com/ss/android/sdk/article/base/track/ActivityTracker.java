package com.ss.android.sdk.article.base.track;

import android.app.Activity;

/**
 * Remembers which screen of the SDK was left last and when.
 */
public class ActivityTracker {
    private static final ActivityTracker sInstance = new ActivityTracker();
    private String mLastScreen;
    private long mLastPauseTime;

    public static ActivityTracker getInstance() {
        return sInstance;
    }

    public synchronized void onActivityPaused(Activity activity) {
        mLastScreen = activity.getClass().getName();
        mLastPauseTime = System.currentTimeMillis();
    }
}
