package com.ss.android.sdk.common;

import android.content.Context;

/**
 * The SDK as its app data sees it.
 */
public interface SdkContext {
    /**
     * The context AppInfo reads the app label from.
     */
    Context getContext();

    String getVersionName();

    int getVersionCode();

    void initSdk(Context context);
}
