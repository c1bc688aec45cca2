/*
 * Passes the WebView's download callback to BrowserFragment.startDownload unchanged: URL, user
 * agent, content disposition, MIME type and content length.
 */
package com.ss.android.sdk.article.base.app;

import android.webkit.DownloadListener;

class DownloadStarter implements DownloadListener {
    final BrowserFragment fragment;

    DownloadStarter(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.fragment.startDownload(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
