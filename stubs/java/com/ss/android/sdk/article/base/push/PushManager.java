package com.ss.android.sdk.article.base.push;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in: stands in for the client of the stream service's push service; that service cannot
 * be reached from this app, so nothing is registered or started.
 */
public class PushManager {
    private static PushManager sInstance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null)
            sInstance = new PushManager();
        return sInstance;
    }

    public void register(Context context, String appId, Map<String, String> additions) {
    }

    public void start() {
    }

    public void updateNotifySetting(Context context, String appId, boolean enabled) {
    }
}
