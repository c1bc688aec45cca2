package com.ss.android.sdk.common.client;

import android.content.Context;

/**
 * Stand-in: stands in for the client of the stream service's account server (device
 * registration and login); that server cannot be reached from this app, so it does nothing.
 */
public class SdkClient {
    private static SdkClient sInstance;

    private SdkClient() {
    }

    public static synchronized SdkClient getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SdkClient();
        return sInstance;
    }
}
