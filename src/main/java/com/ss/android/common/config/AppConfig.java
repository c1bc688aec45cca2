package com.ss.android.common.config;

import com.ss.android.common.auth.AuthInfo;

/**
 * Values the stream's pages and shared links carry.
 */
public class AppConfig {

    public static String getAccessToken() {
        return AuthInfo.getAccessToken();
    }

    /**
     * Shared links name the client that shared them.
     */
    public static String getUtmSource() {
        // The configured client key, null until setClientKey has been called.
        return ApiConfig.getClientKey();
    }
}
