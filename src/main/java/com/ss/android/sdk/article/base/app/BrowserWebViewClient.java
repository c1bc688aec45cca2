/*
 * Routes WebView navigation events to BrowserFragment. http and https links are left to the
 * fragment's shouldOverrideUrl hook, bridge-scheme links go to the JS bridge or the fragment's
 * onBridgeUri, and other schemes are either intercepted as app data decides or opened through the
 * fragment as local URLs. It also marks history as updated, offers every loaded resource URL to
 * the bridge, and schedules the progress bar's hide on load errors.
 */
package com.ss.android.sdk.article.base.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.common.util.AppLog;
import com.ss.android.sdk.article.base.launcher.ArticleNavigator;
import com.ss.android.sdk.article.base.util.DownloadHelper;

class BrowserWebViewClient extends WebViewClient {
    final BrowserFragment fragment;

    BrowserWebViewClient(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("BrowserFragment", "onPageStarted " + url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("BrowserFragment", "onPageFinished " + url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A failed load also ends loading, so the bar is hidden after the usual delay.
        this.fragment.scheduleHideProgress();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
        // Once set, this flag stops a later download from closing the activity in startDownload
        // and DismissListener.
        this.fragment.historyUpdated = true;
        BrowserFragment.reportEvent(view, "updateHistory");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (AppLog.isDebugEnabled()) {
            AppLog.verbose("BrowserFragment", "onLoadResource " + url);
        }
        JsBridge bridge = this.fragment.jsBridge;
        if (bridge != null) {
            try {
                // Bridge failures are ignored so they do not escape this callback.
                bridge.handleBridgeUrl(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppLog.isDebugEnabled()) {
            AppLog.verbose("BrowserFragment", "shouldOverrideUrlLoading " + url);
        }
        // For http and https the answer comes from the fragment's hook, which returns false unless
        // a subclass overrides it.
        if (DownloadHelper.isHttpUrl(url)) {
            return this.fragment.shouldOverrideUrl(view, url);
        }
        boolean urlHandled = false;
        try {
            Uri uri = Uri.parse(url);
            // getScheme() returns null for a URL with no scheme; the exception is caught below and
            // the method returns false. The lowercased scheme makes the checks below
            // case-insensitive.
            String scheme = uri.getScheme().toLowerCase();
            // Empty and about schemes return false, leaving them to the WebView.
            if (!TextUtils.isEmpty(scheme) && !"about".equals(scheme)) {
                if ("bytedance".equals(scheme)) {
                    if (this.fragment.jsBridge != null && this.fragment.jsBridge.isBridgeUri(uri)) {
                        try {
                            this.fragment.jsBridge.handleUri(uri);
                        } catch (Exception e) {
                            AppLog.warn("BrowserFragment", "TTAndroidObj handleUri exception: " + e);
                        }
                    } else {
                        this.fragment.onBridgeUri(uri, view);
                    }
                    // Bridge-scheme links count as handled even when handleUri throws, so the
                    // WebView never tries to load them.
                    urlHandled = true;
                } else if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    // For other schemes, an app-data intercept drops the link; otherwise sslocal
                    // and localsdk links are rewritten by ArticleNavigator, then opened through
                    // openLocalUrl.
                    if (this.fragment.appData.isInterceptUrl(url)) {
                        urlHandled = true;
                    } else {
                        if ("sslocal".equals(scheme) || "localsdk".equals(scheme)) {
                            url = ArticleNavigator.convertLocalUrl(url);
                        }
                        this.fragment.openLocalUrl(url);
                        urlHandled = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warn("TAG", "view url " + url + " exception: " + e);
        }
        // Any exception above leaves this false, so the WebView tries the URL itself.
        return urlHandled;
    }
}
