/*
 * Routes a tap on the feed's refresh button to FeedActivity.refresh(), which reloads through the
 * current browser fragment.
 */
package com.ss.android.sdk.stream.activity;

import android.view.View;

class FeedRefreshClickListener implements View.OnClickListener {

	final FeedActivity feedActivity;

	FeedRefreshClickListener(FeedActivity feedActivity) {
		this.feedActivity = feedActivity;
	}

	@Override
	public void onClick(View v) {
		feedActivity.refresh();
	}

}
