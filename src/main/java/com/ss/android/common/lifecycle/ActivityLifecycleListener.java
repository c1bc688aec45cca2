package com.ss.android.common.lifecycle;

import android.app.Activity;

/**
 * Told when a screen of the SDK comes to the front or leaves it.
 */
public interface ActivityLifecycleListener {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
