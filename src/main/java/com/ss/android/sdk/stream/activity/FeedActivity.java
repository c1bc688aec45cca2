/*
 * Shows a web feed in a browser screen with two title-bar actions. The base refresh button and the
 * second right-hand text view get FeedRefreshClickListener and FeedSearchClickListener, which call
 * refresh() and search() here. Both forward to the current browser fragment, and search acts only
 * when that fragment is a StreamWebFragment, which runs a page-side JavaScript callback.
 * Exceptions on either path are swallowed, so a missing fragment leaves the click with no effect.
 */
package com.ss.android.sdk.stream.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.stream.R;
import com.ss.android.sdk.stream.web.StreamWebFragment;

public class FeedActivity extends BrowserActivity {
	
	protected TextView mSearchBtn;

	final void refresh() {
		try {
		    BrowserFragment fragment = getBrowserFragment();
		    fragment.refresh();
		} catch (Exception e) {
		}
	}
	
	final void search() {
		try {
		    BrowserFragment fragment = getBrowserFragment();
		    // Other fragment types have no search hook, so for them the click is ignored.
		    if (fragment instanceof StreamWebFragment) {
		        ((StreamWebFragment) fragment).search();
		    }
        } catch (Exception e) {
        }
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.feed_activity;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mSearchBtn = (TextView) mRootView.findViewById(R.id.right_secend_text);
		refreshButton.setOnClickListener(new FeedRefreshClickListener(this));
		mSearchBtn.setOnClickListener(new FeedSearchClickListener(this));
	}

	@Override
	public Intent getIntent() {
		return super.getIntent();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.sdk_title_feed_str);
	}

	@Override
	public void updateUserAgent() {
		WebView webView = getWebView();
		if (webView != null) {
			String userAgent = BaseAppData.getInstance().getUserAgent(this,
					webView);
			if (!StringUtils.isEmpty(userAgent)) {
				webView.getSettings().setUserAgentString(userAgent);
			}
		}
	}
}
