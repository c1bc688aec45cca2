/*
 * Hosts a web page in a fragment. onCreateView finds the progress bar, WebView and fullscreen
 * frame, and onActivityCreated then builds the handler, JS bridge and both WebView clients, reads
 * launch options from the arguments and loads the URL, so webView, handler and appData are usable
 * only after both have run. The chrome client, WebView client, download starter and small listener
 * classes keep a reference to this fragment and read or write its package-private fields directly.
 * Lifecycle methods pause and resume the WebView and bridge, and a delayed message blocks network
 * loads if the page stays paused. Images requested through the bridge open in a gallery dialog
 * that is built on first use.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.net.NetworkClient;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.CallbackHandler;
import com.ss.android.common.util.HandlerCallback;
import com.ss.android.common.util.ImageSource;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.WebViewCompat;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.ImageSaver;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.browser.client.WebViewConfigurator;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.common.ui.view.FullscreenVideoFrame;
import com.ss.android.sdk.stream.R;

import java.util.List;

public class BrowserFragment extends BaseFragment implements HandlerCallback, ImageGalleryListener {
    BaseAppData appData;
    BrowserChromeClient chromeClient;
    Context context;
    GalleryController controller;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    boolean finishOnClose;
    FullscreenVideoFrame fullscreenFrame;
    protected JsBridge jsBridge;
    /**
     * Set by the WebView client when navigation records history; together with finishOnClose it
     * decides whether a download closes the activity.
     */
    boolean historyUpdated;
    public boolean loading;
    ImageGalleryDialog galleryDialog;
    Handler handler;
    /**
     * Posted by scheduleHideProgress and cancelled by setProgress, so it runs only if no progress
     * arrives during the delay.
     */
    Runnable hideProgressRunnable;
    ImageSource imageSource;
    boolean allowHtmlVideo;
    protected boolean nightMode;
    protected boolean useDayNight;
    ProgressBar progressBar;
    private Resources resources;
    protected String url;
    boolean useWebTitle;
    public WebView webView;
    final long hideDelay;

    public BrowserFragment() {
        this.hideDelay = 3000;
        this.customView = null;
        this.customViewCallback = null;
        this.useWebTitle = false;
        this.allowHtmlVideo = true;
        this.useDayNight = false;
        this.nightMode = false;
        this.finishOnClose = false;
        this.historyUpdated = false;
        this.loading = false;
    }

    final void startDownload(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                AlertDialog dialog = DownloadHelper.showDownloadDialog(activity, this.appData, url, ua, contentDisposition, mimetype, contentLength);
                if (dialog == null) {
                    // With no dialog shown, the activity is closed only when finishOnClose is set,
                    // no page has entered history and the activity is not already finishing.
                    if (this.finishOnClose && !this.historyUpdated && !activity.isFinishing()) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                // When a dialog is shown, the same close check runs when it is dismissed, in
                // DismissListener.
                dialog.setOnDismissListener(new DismissListener(this, activity));
            }
        } catch (Exception e) {
            AppLog.warn("TAG", new StringBuilder("download ").append(url).append(" exception: ").append(e).toString());
        }
    }

    static void reportEvent(WebView webView, String event) {
        DownloadHelper.reportEvent(webView, "BrowserFragment", event);
    }

    protected void openLocalUrl(String url) {
        try {
            DownloadHelper.startViewIntent(getActivity(), url, null, BrowserActivity.class);
        } catch (Exception e) {
            AppLog.warn("TAG", new StringBuilder("action view ").append(url).append(" exception: ").append(e).toString());
        }
    }

    /**
     * Hook for subclasses; returning false lets the WebView load http and https links itself.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    /**
     * loading is set even when the bar is missing; removing the pending hide keeps the bar up if
     * progress starts again after a 100 report.
     */
    public void setProgress(int progress) {
        this.loading = true;
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
            this.handler.removeCallbacks(this.hideProgressRunnable);
            if (this.progressBar.getVisibility() != View.VISIBLE) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void scheduleHideProgress() {
        this.handler.removeCallbacks(this.hideProgressRunnable);
        // The 500 ms delay leaves the final value visible for a moment; removing earlier posts
        // first keeps only one hide pending.
        this.handler.postDelayed(this.hideProgressRunnable, 500);
    }

    public void hideProgress() {
        this.loading = false;
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for bridge-scheme URIs the JS bridge does not claim; it does nothing here.
     */
    protected void onBridgeUri(Uri uri, WebView webView) {
    }

    @Override
    public void handleMsg(Message msg) {
        // Message 10011 is posted by onPause with a 120000 ms (two minute) delay and removed by
        // onResume.
        switch (msg.what) {
            case 10011:
                // stop network loads if the page stayed paused too long
                if (!isActive() && this.webView != null) {
                    this.webView.getSettings().setBlockNetworkLoads(true);
                }
                break;
            default:
        }
    }

    /**
     * Hook for subclasses to set cookies once cookies are accepted and before the first page
     * loads.
     */
    protected void configureCookies(CookieManager cookieManager) {
    }

    protected void updateBackground() {
        // The day color is set first so it remains when day/night switching is off; nightMode is
        // refreshed from app data in both cases.
        this.webView.setBackgroundColor(this.resources.getColor(R.color.browser_fragment_bg));
        this.nightMode = this.appData.isNightModeToggled();
        if (this.useDayNight) {
            if (this.nightMode) {
                this.webView.setBackgroundColor(this.resources.getColor(R.color.browser_fragment_bg_night));
            } else {
                this.webView.setBackgroundColor(this.resources.getColor(R.color.browser_fragment_bg));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.handler = new CallbackHandler(this);
        this.hideProgressRunnable = new HideProgressRunnable(this);
        this.context = getActivity();
        this.appData = BaseAppData.getInstance();
        this.resources = this.context.getResources();
        this.allowHtmlVideo = this.appData.isAllowHtmlVideo();
        // A bridge is built only if none exists yet; it receives this fragment as gallery listener
        // and the WebView found in onCreateView.
        if (this.jsBridge == null) {
            this.jsBridge = this.appData.createJsBridge(this.context);
            this.jsBridge.setGalleryListener(this);
            this.jsBridge.setWebView(this.webView);
        }
        boolean noHwAcceleration = false;
        String referrer = null;
        String url = "";
        // Arguments are optional: without them the URL is empty and every switch keeps its
        // default, and a missing bundle_url also yields an empty string.
        Bundle args = getArguments();
        if (args != null) {
            noHwAcceleration = args.getBoolean("bundle_no_hw_acceleration", false);
            url = args.getString("bundle_url");
            if (url == null) {
                url = "";
            }
            this.useDayNight = args.getBoolean("bundle_use_day_night", false);
            referrer = args.getString("referer");
            this.useWebTitle = args.getBoolean("bundle_user_webview_title", false);
        }
        // Hardware acceleration is turned off when the arguments ask for it or app data reports
        // preload as enabled.
        boolean disableHwAcc = noHwAcceleration || this.appData.isPreloadEnabled();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        configureCookies(cookieManager);
        this.webView.setDownloadListener(new DownloadStarter(this));
        WebViewConfigurator.with(getActivity()).enableHardwareAcceleration(!disableHwAcc).apply(this.webView);
        this.appData.applyUserAgent(this.webView);
        this.webView.setWebViewClient(new BrowserWebViewClient(this));
        this.chromeClient = new BrowserChromeClient(this);
        this.webView.setWebChromeClient(this.chromeClient);
        // The bridge object is exposed to page script only when JsBridge reports Jelly Bean MR1 or
        // later.
        if (JsBridge.isJellyBeanMr1OrLater()) {
            this.webView.addJavascriptInterface(this.jsBridge, "TTAndroidObject");
        }
        // The user agent is read after app data has applied its own, and copied to the network
        // client so native requests send the same string.
        String ua = this.webView.getSettings().getUserAgentString();
        if (!StringUtils.isEmpty(ua)) {
            NetworkClient.setUserAgent(ua);
        }
        if (getActivity() instanceof BrowserActivity) {
            ((BrowserActivity) getActivity()).onBrowserReady();
        }
        this.url = url;
        DownloadHelper.loadUrl(url, this.webView, referrer, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chrome client is null until onActivityCreated has run, so early results are not
        // forwarded.
        if (this.chromeClient != null) {
            this.chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_fragment, container, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.ss_htmlprogessbar);
        this.webView = (WebView) view.findViewById(R.id.ss_webview);
        this.fullscreenFrame = (FullscreenVideoFrame) view.findViewById(R.id.customview_layout);
        // Closing the fullscreen frame goes through the chrome client's onHideCustomView, the same
        // teardown used when the page leaves fullscreen.
        this.fullscreenFrame.setListener(new FullscreenListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller and image source exist only after showImages first built the gallery, so
        // both may still be null.
        if (this.controller != null) {
            this.controller.onDestroy();
            this.controller = null;
        }
        if (this.imageSource != null) {
            this.imageSource.release();
            this.imageSource = null;
        }
        this.galleryDialog = null;
        if (this.jsBridge != null) {
            this.jsBridge.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        WebViewCompat.pauseWebView(this.webView);
        WebViewPauseHelper.onPause(getActivity(), this.webView);
        // The network-block timer starts only when a handler exists and the activity is not
        // finishing.
        if (!(this.handler == null || activity == null || activity.isFinishing())) {
            this.handler.sendEmptyMessageDelayed(10011, 120000L);
        }
        if (this.jsBridge != null) {
            this.jsBridge.onPause();
        }
    }

    @Override
    public void onResume() {
        // This undoes onPause before anything else resumes: network loads are allowed again and a
        // pending block message is removed.
        if (this.webView != null) {
            this.webView.getSettings().setBlockNetworkLoads(false);
            if (this.handler != null) {
                this.handler.removeMessages(10011);
            }
        }
        super.onResume();
        WebViewCompat.resumeWebView(this.webView);
        if (this.controller != null) {
            this.controller.onResume();
        }
        // The background is refreshed on every resume, so a night-mode change made while paused is
        // applied.
        updateBackground();
        if (this.jsBridge != null) {
            this.jsBridge.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.controller != null) {
            this.controller.onStop();
        }
    }

    /**
     * Reloads the page; nothing happens before the WebView exists.
     */
    public void refresh() {
        if (this.webView != null) {
            this.webView.reload();
        }
    }

    public void setFinishOnClose(boolean finish) {
        this.finishOnClose = finish;
    }

    @Override
    public void showImages(List images, int startPos) {
        if (images != null && !images.isEmpty() && isViewValid()) {
            // A gallery already on screen ignores new requests; otherwise the dialog, image
            // source, saver and controller are built once and reused on later calls.
            if (this.galleryDialog == null || !this.galleryDialog.isShowing()) {
                if (this.galleryDialog == null) {
                    this.imageSource = new ImageSource();
                    ImageSaver saver = new ImageSaver(this.context);
                    this.galleryDialog = new ImageGalleryDialog(this.context, saver, true);
                    this.controller = new GalleryController(this.context, this.imageSource, saver, this.galleryDialog, this.galleryDialog);
                    this.galleryDialog.setController(this.controller);
                }
                // setImages only stores the list and start position; the dialog's refreshImages
                // hands them to the pager.
                this.galleryDialog.setImages(images, startPos);
                this.galleryDialog.show();
                this.galleryDialog.onImagesShown();
            }
        }
    }
}
