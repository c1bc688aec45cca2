/*
 * onShowFileChooser keeps the page's callback and starts the chooser from the fragment with a
 * fixed request code. The fragment has to pass its onActivityResult here; that answers the
 * callback exactly once and clears it.
 */
package com.ss.android.sdk.article.base.browser.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a page pick a file: the fragment starts the system's chooser and the result goes back to
 * the page.
 */
public class BaseWebChromeClient extends WebChromeClient {
    /**
     * Results with any other request code are ignored.
     */
    static final int REQUEST_CHOOSE_FILE = 2048;

    final Fragment mFragment;
    ValueCallback<Uri[]> mFileCallback;

    public BaseWebChromeClient(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A callback still waiting is answered with null before it is replaced, so every callback
        // gets an answer.
        if (mFileCallback != null)
            mFileCallback.onReceiveValue(null);
        mFileCallback = filePathCallback;
        try {
            mFragment.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CHOOSE_FILE);
        } catch (Exception e) {
            // Returning false tells the WebView the chooser was not shown; no callback is kept.
            mFileCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || mFileCallback == null)
            return;
        Uri[] result = null;
        // Only a single picked file is returned; cancel or an empty result gives null.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            result = new Uri[] { data.getData() };
        mFileCallback.onReceiveValue(result);
        mFileCallback = null;
    }
}
