package com.ss.android.common.base;

/**
 * Asked to refresh the SDK's data, e.g. after the login state changed.
 */
public interface RefreshRequestListener {
    /**
     * Carries no data; the listener decides what to reload.
     */
    void onRefreshRequested();
}
