package com.ss.android.common.config;

import android.content.Context;
import android.os.Build;

import com.ss.android.common.auth.AuthInfo;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.common.client.SdkClient;

import java.util.Map;

/**
 * The SDK's settings for requests, set once when the SDK starts.
 */
public class ApiConfig {
    private static String sClientKey;
    private static int sSdkVersion;
    private static BaseAppData sAppData;

    public static void setClientKey(String clientKey) {
        sClientKey = clientKey;
    }

    public static String getClientKey() {
        return sClientKey;
    }

    public static void setSdkVersion(int sdkVersion) {
        sSdkVersion = sdkVersion;
    }

    public static void setAppData(BaseAppData appData) {
        sAppData = appData;
    }

    /**
     * The client of the maker's service is handed in at start; nothing here uses it.
     */
    public static void setSdkClient(SdkClient sdkClient) {
    }

    /**
     * The app's context, null before the SDK has started.
     */
    public static Context getContext() {
        return sAppData == null ? null : sAppData.mAppContext;
    }

    /**
     * Puts the parameters of every request: the install's ids, the SDK version and the platform.
     */
    public static void putCommonParams(Map map) {
        AuthInfo.putCommonParams(map);
        // The key stored in the settings wins; the configured one fills in only when none was put.
        if (sClientKey != null && !map.containsKey("client_key"))
            map.put("client_key", sClientKey);
        // A version of zero or below means unset and is left out.
        if (sSdkVersion > 0)
            map.put("sdk_version", String.valueOf(sSdkVersion));
        // Always put, replacing any value the map already held under these names.
        map.put("device_platform", "android");
        map.put("os_version", Build.VERSION.RELEASE);
    }
}
