package com.ss.android.sdk.common.location;

import android.content.Context;

/**
 * Stand-in: stands in for the client that sends the device's location to the stream service;
 * that service cannot be reached from this app, so it does nothing.
 */
public class LocationHelper {
    private static LocationHelper sInstance;

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null)
            sInstance = new LocationHelper();
        return sInstance;
    }

    public void tryRefreshLocation() {
    }
}
