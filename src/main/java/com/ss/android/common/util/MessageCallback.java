package com.ss.android.common.util;

import android.os.Message;

/**
 * Receives the messages of a CallbackHandler.
 */
public interface MessageCallback {
    /**
     * Used only when the handler was built with no HandlerCallback.
     */
    void handleMessage(Message msg);
}
