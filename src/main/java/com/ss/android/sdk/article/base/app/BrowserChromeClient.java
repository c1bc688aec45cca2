/*
 * Passes WebView chrome events to the owning BrowserFragment. Page titles become the activity
 * title when the fragment opts in, load progress drives the fragment's progress bar, and HTML
 * fullscreen video is added to and removed from the fragment's fullscreen frame. Console messages
 * and geolocation prompts go to the fragment's JS bridge when one exists. The fragment's
 * customView and customViewCallback fields are shared state: show sets both, and hide detaches the
 * view and notifies the callback only while a view is showing.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.BaseActivity;
import com.ss.android.sdk.article.base.browser.client.BaseWebChromeClient;

class BrowserChromeClient extends BaseWebChromeClient {
    final BrowserFragment fragment;

    BrowserChromeClient(BrowserFragment browserFragment) {
        super(browserFragment);
        this.fragment = browserFragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Null or empty titles are skipped, so a blank title never replaces the current one;
        // useWebTitle comes from the fragment's launch arguments.
        if (this.fragment.useWebTitle && this.fragment.getActivity() != null && !StringUtils.isEmpty(title)) {
            this.fragment.getActivity().setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.fragment.setProgress(progress);
        // At 100 the bar is not hidden at once: a delayed hide is posted, and any progress report
        // before it fires cancels it in setProgress.
        if (progress >= 100) {
            this.fragment.scheduleHideProgress();
        }
    }

    @Override
    public void onHideCustomView() {
        // With no custom view showing there is nothing to detach, so any stored callback is just
        // dropped.
        if (this.fragment.customView == null) {
            this.fragment.customViewCallback = null;
            return;
        }
        if (!(this.fragment.getActivity() == null || !(this.fragment.getActivity() instanceof BaseActivity))) {
            ((BaseActivity) this.fragment.getActivity()).onExitFullscreen();
        }
        this.fragment.fullscreenFrame.setVisibility(View.GONE);
        this.fragment.fullscreenFrame.removeView(this.fragment.customView);
        this.fragment.customView = null;
        // The WebView is told last, after the frame is hidden and the view removed from it.
        this.fragment.customViewCallback.onCustomViewHidden();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.fragment.allowHtmlVideo) {
            // Only one custom view can show at a time: a second request is declined at once by
            // reporting its view as hidden.
            if (this.fragment.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (!(this.fragment.getActivity() == null || !(this.fragment.getActivity() instanceof BaseActivity))) {
                ((BaseActivity) this.fragment.getActivity()).onEnterFullscreen();
            }
            // The callback is kept so onHideCustomView can notify it later; the frame's close
            // action also leads back to onHideCustomView through FullscreenListener.
            this.fragment.customViewCallback = callback;
            this.fragment.fullscreenFrame.addView(view);
            this.fragment.customView = view;
            this.fragment.fullscreenFrame.setVisibility(View.VISIBLE);
            this.fragment.fullscreenFrame.requestFocus();
        }
    }

    @Override
    public void onConsoleMessage(String msg, int line, String source) {
        if (AppLog.isDebugEnabled()) {
            AppLog.verbose("BrowserFragment", msg + " -- line " + line);
        }
        // Each console message is also offered to the bridge as a local event, and bridge
        // exceptions are swallowed so they do not escape this callback.
        try {
            JsBridge bridge = this.fragment.jsBridge;
            if (bridge != null) {
                bridge.handleLocalEvent(msg);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        JsBridge bridge = this.fragment.jsBridge;
        // Without a bridge the prompt is neither shown nor answered.
        if (bridge != null) {
            bridge.showGeoPermissionDialog(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        JsBridge bridge = this.fragment.jsBridge;
        if (bridge != null) {
            bridge.dismissGeoDialog();
        }
    }
}
