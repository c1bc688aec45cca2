/*
 * Wraps an SdkContext so pages can get the host app's context, label and version. The context and
 * version values come straight from the wrapped SdkContext, while the label is read through the
 * platform PackageManager.
 */
package com.ss.android.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The host app as the stream's pages learn of it.
 */
public class AppInfo {
    private final SdkContext mSdkContext;

    public AppInfo(SdkContext sdkContext) {
        mSdkContext = sdkContext;
    }

    public Context getContext() {
        return mSdkContext.getContext();
    }

    /**
     * The app's label, "" when it cannot be read.
     */
    public String getAppName() {
        // Any exception is caught and gives an empty string, including the NullPointerException
        // from a null context returned by the SdkContext.
        try {
            Context context = getContext();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersionName() {
        return mSdkContext.getVersionName();
    }

    public int getVersionCode() {
        return mSdkContext.getVersionCode();
    }
}
