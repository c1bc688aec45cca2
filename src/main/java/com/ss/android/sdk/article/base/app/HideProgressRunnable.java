/*
 * Hides the fragment's progress bar; scheduleHideProgress posts it and setProgress cancels it.
 */
package com.ss.android.sdk.article.base.app;

class HideProgressRunnable implements Runnable {
    final BrowserFragment fragment;

    HideProgressRunnable(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void run() {
        this.fragment.hideProgress();
    }
}
