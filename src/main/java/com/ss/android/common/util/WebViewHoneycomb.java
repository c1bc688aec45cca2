/*
 * Direct calls to WebSettings and WebView methods, targeted at API 11, which WebViewCompat invokes
 * only after confirming Honeycomb or later.
 */
package com.ss.android.common.util;

import android.annotation.TargetApi;
import android.webkit.WebSettings;
import android.webkit.WebView;

@TargetApi(11)
class WebViewHoneycomb
{
    public static void setDisplayZoomControls(WebSettings settings, boolean display)
    {
        settings.setDisplayZoomControls(display);
    }
    
    public static void pauseWebView(WebView webView)
    {
        webView.onPause();
    }

    public static void resumeWebView(WebView webView)
    {
        webView.onResume();
    }
    

}
