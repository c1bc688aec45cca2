package com.ss.android.common;

import android.content.Context;

import java.util.Map;

/**
 * An ad module the SDK can carry; AdAdapterProxy loads one if present.
 */
public interface AdAdapter {
    void init();

    void attach(Context context);

    void logEvent(Context context, int eventType, Map map);

    void setFlag(Context context, int flag, boolean enabled);

    void bindListener(Context context, AdListener listener);

    void setChannel(Context context, String channel);

    /**
     * Gives the adapter the AdCallback through which it reports events back to the SDK.
     */
    void setCallback(AdCallback callback);
}
