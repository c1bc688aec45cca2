package com.ss.android.sdk.common.location;

import com.ss.android.common.location.LocationListener;

/**
 * Stand-in: stands in for the stream service's location reporting, which hands its fixes to the
 * listeners; that service cannot be reached from this app, so no fix ever comes.
 */
public class LocationUtils {

    public static void addCallback(LocationListener listener) {
    }
}
