/*
 * Lets the fullscreen video frame's close action run the chrome client's onHideCustomView; nothing
 * happens before the chrome client is created.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.sdk.common.ui.view.VideoFrameListener;

class FullscreenListener implements VideoFrameListener {
    final BrowserFragment fragment;

    FullscreenListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onClose() {
        if (this.fragment.chromeClient != null) {
            this.fragment.chromeClient.onHideCustomView();
        }
    }
}
