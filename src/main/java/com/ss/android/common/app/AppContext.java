package com.ss.android.common.app;

import android.content.Context;

/**
 * The host of the SDK: its context and log tag.
 */
public interface AppContext {
    Context getContext();

    String getLogTag();
}
