/*
 * with makes a configurator with hardware drawing on, enableHardwareAcceleration may turn it off,
 * and apply writes the settings onto a WebView. Since apply keeps no view, one configurator can
 * set up several WebViews. A null view is ignored.
 */
package com.ss.android.sdk.article.base.browser.client;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.common.util.WebViewCompat;

/**
 * Sets up a WebView for the stream's pages: JavaScript and storage on, zoom without controls,
 * and hardware drawing unless it is turned off.
 */
public class WebViewConfigurator {
    private final Context mContext;
    /**
     * Defaults to true, so apply leaves the layer type alone unless this is turned off.
     */
    private boolean mHardwareAcceleration = true;

    private WebViewConfigurator(Context context) {
        mContext = context;
    }

    public static WebViewConfigurator with(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator enableHardwareAcceleration(boolean enable) {
        mHardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null)
            return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Routed through the compat helper rather than called on the settings directly.
        WebViewCompat.setDisplayZoomControls(settings, false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Only ever switches to a software layer; with true, the view's current layer type is
        // kept.
        if (!mHardwareAcceleration)
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
