package com.ss.android.sdk.stream.ads;

/**
 * Stand-in: stands in for the stream service's ad channel setting; with no ad service reachable
 * from this app there is no channel.
 */
public class AdChannel {

    public static String getChannel() {
        return "";
    }
}
