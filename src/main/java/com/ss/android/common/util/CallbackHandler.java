package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes each message on to its callback. The callback is held weakly, so a
 * pending message does not keep a finished screen alive; messages for a collected callback are
 * dropped.
 */
public class CallbackHandler extends Handler {
    private final WeakReference<HandlerCallback> mHandlerCallback;
    private final WeakReference<MessageCallback> mMessageCallback;

    public CallbackHandler(HandlerCallback callback) {
        // On a thread without a looper this is null, which Handler does not accept.
        this(Looper.myLooper(), callback);
    }

    public CallbackHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        mHandlerCallback = new WeakReference<HandlerCallback>(callback);
        mMessageCallback = null;
    }

    public CallbackHandler(Looper looper, MessageCallback callback) {
        super(looper);
        mHandlerCallback = null;
        mMessageCallback = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The HandlerCallback is tried first, though each constructor sets only one of the two
        // references.
        HandlerCallback handlerCallback = mHandlerCallback != null ? mHandlerCallback.get() : null;
        if (handlerCallback != null) {
            handlerCallback.handleMsg(msg);
            return;
        }
        MessageCallback messageCallback = mMessageCallback != null ? mMessageCallback.get() : null;
        if (messageCallback != null)
            messageCallback.handleMessage(msg);
    }
}
