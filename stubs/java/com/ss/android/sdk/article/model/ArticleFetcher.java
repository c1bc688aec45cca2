package com.ss.android.sdk.article.model;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in: stands in for the client that fetches the stream service's settings for the app
 * (answered to the handler as message 10008 with an ArticleInfo); that server cannot be reached
 * from this app, so nothing is fetched and no answer comes.
 */
public class ArticleFetcher {

    public ArticleFetcher(Context context, Handler handler, boolean firstRun) {
    }

    public void fetch() {
    }
}
