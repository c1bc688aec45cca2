package com.ss.android.sdk.stream;

import android.content.Context;
import android.text.TextUtils;

/**
 * Public entry point; both calls return silently when given a null context, and init also skips an
 * empty key.
 */
public class SsToutiaoApi {

    /**
     * Initializes the SDK with the given client key.
     */
    public static void init(Context context, String appKey) {
        // Prints the key to standard output before any null or empty check.
        System.out.println(appKey);
        if (context == null || TextUtils.isEmpty(appKey))
            return;
        StreamSdk.initInstance(context, appKey);
    }

    /**
     * Opens the feed screen.
     */
    public static void startFeedActivity(Context context) {
        if (context == null)
            return;
        StreamSdk.openFeed(context);
    }
}
