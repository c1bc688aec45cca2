package com.ss.android.common.net;

/**
 * Holds the user agent that the SDK's own requests send, the same as its WebViews'.
 */
public class NetworkClient {
    /**
     * Volatile so that a value set on one thread is seen by the others.
     */
    private static volatile String sUserAgent;

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /**
     * Null until a WebView has been set up.
     */
    public static String getUserAgent() {
        return sUserAgent;
    }
}
