/*
 * Routes a tap on the feed's search view to FeedActivity.search(), which acts only while a stream
 * web fragment is showing.
 */
package com.ss.android.sdk.stream.activity;

import android.view.View;

class FeedSearchClickListener implements View.OnClickListener {
	
	final FeedActivity feedActivity;
	
	FeedSearchClickListener(FeedActivity feedActivity) {
		this.feedActivity = feedActivity;
	}

    @Override
    public void onClick(View v) {
    	feedActivity.search();
    }
}
