package com.ss.android.common.base;

import android.content.Context;

import com.ss.android.common.util.AppLog;

import java.util.Map;

/**
 * Stand-in: stands in for the client of the stream service's analytics; that service cannot be
 * reached from this app, so events are only logged.
 */
public class AnalyticsManager {

    public static void init(Context context) {
    }

    public static void onEvent(Context context, Map map) {
        AppLog.d("AnalyticsManager", "event " + map);
    }
}
