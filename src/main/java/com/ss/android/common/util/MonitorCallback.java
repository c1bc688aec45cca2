package com.ss.android.common.util;

/**
 * Told of errors met by the SDK's network and storage code.
 */
public interface MonitorCallback {
    void onError(boolean sendToLoc, String categoryTag, long value, Throwable throwable);
}
