package com.ss.android.common.location;

/**
 * Told of each location fix.
 */
public interface LocationListener {
    void onLocation(double latitude, double longitude);
}
