package com.ss.android.common;

import android.content.Context;

import com.ss.android.common.base.AnalyticsManager;

import java.util.Map;

/**
 * Sends an event of the SDK to the analytics service.
 */
public class EventReporter {

    public static void onEvent(Context context, Map map) {
        // A missing context or an empty event is dropped and never reaches AnalyticsManager.
        if (context == null || map == null || map.isEmpty())
            return;
        AnalyticsManager.onEvent(context, map);
    }
}
