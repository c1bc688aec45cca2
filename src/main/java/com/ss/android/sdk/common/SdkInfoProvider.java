package com.ss.android.sdk.common;

import com.ss.android.common.AdCallback;
import com.ss.android.common.AppInfoProvider;

/**
 * Everything an SDK offers the shared code: its context, its app facts and the ad callback.
 */
public interface SdkInfoProvider extends SdkContext, AppInfoProvider, AdCallback {
}
