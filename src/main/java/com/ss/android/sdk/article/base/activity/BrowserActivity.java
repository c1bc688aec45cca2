/*
 * Builds the title bar in onCreate and, on a fresh start only, asks the app data for a browser
 * fragment whose arguments come from the intent's data and extras. Everything else reaches the
 * page through getBrowserFragment, which looks the fragment up by its container id each time. Back
 * and refresh act on that fragment and its WebView. The user agent is applied by way of
 * onBrowserReady.
 */
package com.ss.android.sdk.article.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.stream.R;

/**
 * Shows the web page of its intent's data under a title bar with back and refresh buttons. The
 * page lives in the browser fragment that the app data creates.
 */
public class BrowserActivity extends BaseActivity {
    protected View mRootView;
    protected TextView mTitleView;
    protected View mBackButton;
    protected View refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after this call because it looks up root_view, title, back and
        // right_text in this layout; a subclass overriding getLayoutResId needs those ids and
        // browser_fragment too.
        setContentView(getLayoutResId());
        initViews();
        // After a restore the fragment manager re-creates the fragment in its container, so adding
        // one again would put a second fragment there.
        if (savedInstanceState == null)
            addBrowserFragment();
    }

    protected int getLayoutResId() {
        return R.layout.browser_activity;
    }

    /**
     * The title the intent gives, else the browser's.
     */
    protected String getTitleText() {
        String title = getIntent().getStringExtra("title");
        return StringUtils.isEmpty(title) ? getString(R.string.ss_title_browser) : title;
    }

    protected void initViews() {
        mRootView = findViewById(R.id.root_view);
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        mTitleView.setText(getTitleText());
        mBackButton = mRootView.findViewById(R.id.back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        refreshButton = mRootView.findViewById(R.id.right_text);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment can be missing, for example before the add transaction has run, so
                // a tap then does nothing.
                BrowserFragment fragment = getBrowserFragment();
                if (fragment != null)
                    fragment.refresh();
            }
        });
    }

    private void addBrowserFragment() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        Bundle args = new Bundle();
        // An intent without data gives an empty url string rather than null.
        args.putString("bundle_url", data == null ? "" : data.toString());
        args.putString("referer", intent.getStringExtra("referer"));
        // Both flags default to false when the intent does not carry them.
        args.putBoolean("bundle_use_day_night", intent.getBooleanExtra("bundle_use_day_night", false));
        args.putBoolean("bundle_user_webview_title", intent.getBooleanExtra("bundle_user_webview_title", false));
        BrowserFragment fragment = BaseAppData.getInstance().createBrowserFragment();
        fragment.setArguments(args);
        // commit only schedules the transaction, so getBrowserFragment can still return null right
        // after onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.browser_fragment, fragment).commit();
    }

    public BrowserFragment getBrowserFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.browser_fragment);
        // Returns null when the container is empty or holds a fragment of another type.
        return fragment instanceof BrowserFragment ? (BrowserFragment) fragment : null;
    }

    public WebView getWebView() {
        BrowserFragment fragment = getBrowserFragment();
        // The result can be null; every caller here checks it.
        return fragment == null ? null : fragment.webView;
    }

    /**
     * Goes back in the page while it has history, else closes the screen.
     */
    public void handleBack() {
        WebView webView = getWebView();
        // Example: after opening page A and following a link to B, the first back returns to A and
        // the second closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title bar's back button.
        handleBack();
    }

    /**
     * Called by the fragment once its WebView is set up and before the page loads.
     */
    public void onBrowserReady() {
        updateUserAgent();
    }

    public void updateUserAgent() {
        // Without a fragment or WebView, no user agent is set.
        WebView webView = getWebView();
        if (webView != null)
            BaseAppData.getInstance().applyUserAgent(webView);
    }
}
