package com.ss.android.sdk.article.base.activity;

import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ss.android.common.app.AppContextManager;
import com.ss.android.common.lifecycle.ActivityLifecycleListener;

/**
 * A screen of the SDK: tells the app data when it comes to the front and leaves it, and goes full
 * screen while a page plays a video.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The app data may not be set yet, so a null listener is skipped.
        ActivityLifecycleListener listener = AppContextManager.getAppData();
        if (listener != null)
            listener.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleListener listener = AppContextManager.getAppData();
        if (listener != null)
            listener.onActivityPaused(this);
    }

    /**
     * Hides the status bar until onExitFullscreen clears the same flag.
     */
    public void onEnterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onExitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
