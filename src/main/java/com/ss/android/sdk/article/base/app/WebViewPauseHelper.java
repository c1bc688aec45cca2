package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.webkit.WebView;

import com.ss.android.sdk.article.base.BaseAppData;

/**
 * Stops the page of a closing screen as the app data's destroy mode says: 0 leaves it, 1 stops
 * loading, 2 also empties it so its scripts and media stop.
 */
class WebViewPauseHelper {

    static void onPause(Activity activity, WebView webView) {
        // Acts only when the screen is finishing; an ordinary pause leaves the page alone.
        if (activity == null || webView == null || !activity.isFinishing())
            return;
        int mode = BaseAppData.getInstance().getWebViewDestroyMode();
        if (mode >= 1)
            webView.stopLoading();
        // Any mode above 2 only stops loading.
        if (mode == 2)
            webView.loadUrl("about:blank");
    }
}
