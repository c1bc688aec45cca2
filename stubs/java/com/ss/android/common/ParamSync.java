package com.ss.android.common;

import android.content.Context;

import com.ss.android.common.util.AppLog;

import java.util.Map;

/**
 * Stand-in: stands in for the client that sends the common parameters to the stream service's
 * server; that server cannot be reached from this app, so the parameters are only logged.
 */
public class ParamSync {

    public static void sync(Context context, Map<String, String> params) {
        AppLog.d("ParamSync", "sync " + params);
    }
}
