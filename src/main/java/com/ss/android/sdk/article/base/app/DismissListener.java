/*
 * After a download dialog closes, finishes the activity only when the fragment has finishOnClose
 * set, no page has entered WebView history, and the activity is not already finishing.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;
    final BrowserFragment fragment;

    DismissListener(BrowserFragment browserFragment, Activity activity) {
        this.fragment = browserFragment;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.fragment.finishOnClose && !this.fragment.historyUpdated && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }
}
