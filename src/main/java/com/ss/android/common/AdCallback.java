package com.ss.android.common;

import android.content.Context;

import java.util.Map;

/**
 * What an AdAdapter reports back to the SDK.
 */
public interface AdCallback {
    /**
     * The event's fields come in the map.
     */
    void reportEvent(Context context, Map map);
}
