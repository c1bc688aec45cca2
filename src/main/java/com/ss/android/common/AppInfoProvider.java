package com.ss.android.common;

/**
 * The app facts that requests carry.
 */
public interface AppInfoProvider {
    String getVersionName();

    int getVersionCode();

    /**
     * NetworkUtils adds this as device_id only when it is non-empty and not already set.
     */
    String getDeviceId();
}
