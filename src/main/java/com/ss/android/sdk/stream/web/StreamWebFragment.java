/*
 * Customizes the base browser fragment for the stream pages. It sets an access-token cookie for
 * the site's domain and its subdomains, and opens local URLs in DetailActivity with an extra label
 * parameter. It declines every URL override, and turns refresh and search into calls to JavaScript
 * callbacks that the loaded page must define.
 */
package com.ss.android.sdk.stream.web;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ss.android.common.util.AppLog;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.stream.R;
import com.ss.android.sdk.stream.activity.DetailActivity;

public class StreamWebFragment extends BrowserFragment {

    @Override
    protected void configureCookies(CookieManager cookieManager) {
        try {
            cookieManager.setCookie("toutiao.com", "access_token=" + com.ss.android.common.config.AppConfig.getAccessToken()
                    + ";Domain=.toutiao.com;Path = /");
            // Sync pushes the new cookie to storage; any failure here is swallowed, leaving the
            // page without the token.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    @Override
    protected void openLocalUrl(String url) {
        try {
            // Appends with "&", so the incoming URL must already carry a query string.
            url += "&gd_label=toutiao_yy";
            DownloadHelper.openUrl(this.getActivity(), url, null, DetailActivity.class);
            this.getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } catch (Exception e) {
            AppLog.d("TAG", "action view " + url + " exception: " + e);
        }
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Always false, declining every URL override.
        return false;
    }

    @Override
    public void refresh() {
        if (webView != null) {
            // Has no effect until a WebView exists, and relies on the page defining
            // window.refreshCallback.
            webView.loadUrl("javascript:window.refreshCallback()");
        }
    }

    public void search() {
        if (webView != null) {
            webView.loadUrl("javascript:window.searchCallback()");
        }
    }
}
