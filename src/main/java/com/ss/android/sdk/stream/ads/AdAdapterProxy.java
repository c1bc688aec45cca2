/*
 * Exposes one process-wide AdAdapter that forwards every call to an implementation created on
 * first use. getInstance() lazily builds the single proxy under the class lock. Each AdAdapter
 * method first calls loadDelegate(), which tries once to instantiate a named class and keeps it
 * only if it implements AdAdapter. When loading fails or the class has another type, delegate
 * stays null and every forwarded call becomes a no-op. There is no retry, because initialized is
 * set before the attempt.
 */
package com.ss.android.sdk.stream.ads;

import android.content.Context;

import com.ss.android.common.AdAdapter;
import com.ss.android.common.AdCallback;
import com.ss.android.common.AdListener;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.StringUtils;

import java.util.Map;

public class AdAdapterProxy implements AdAdapter {

    /**
     * Guards loadDelegate(); it is read and written only under the proxy's monitor.
     */
    private boolean     initialized = false;

    /**
     * Null until a load succeeds, and null for good if it fails; the forwarding methods check it
     * on every call.
     */
    private AdAdapter     delegate  = null;

    private AdAdapterProxy() {
    }

    private static AdAdapterProxy instance = null;

    /**
     * Synchronized on the class, so concurrent first callers share one instance.
     */
    public static synchronized AdAdapterProxy getInstance() {
        if (instance == null) {
            instance = new AdAdapterProxy();
        }
        return instance;
    }

    // Loads the implementation by reflection, once
    private synchronized void loadDelegate() {
        if (!initialized) {
            initialized = true;
            String impl = "com.ss.android.common.g";
            if (!StringUtils.isEmpty(impl)) {
                try {
                    Class<?> claz = Class.forName(impl);
                    Object factory = claz.newInstance();
                    if (factory instanceof AdAdapter) {
                        this.delegate = (AdAdapter) factory;
                    }
                } catch (Throwable e) {
                    AppLog.d("AdAdapterFactory", "load AdAdapterFactoryImpl exception: " + e);
                }
            }
        }
    }

    @Override
    public void init() {
        // loadDelegate is synchronized; every entry point calls it first, so whichever method
        // runs first triggers the single load and the others wait for it.
        loadDelegate();
        if (delegate != null) {
            delegate.init();
        }
    }

    @Override
    public void attach(Context context) {
        loadDelegate();
        if (delegate != null) {
            delegate.attach(context);
        }
    }
    
    @Override
    public void logEvent(Context context, int eventType, @SuppressWarnings("rawtypes") Map map) {
        loadDelegate();
        if (delegate != null) {
            delegate.logEvent(context, eventType, map);
        }
    }

    @Override
    public void setFlag(Context context, int flag, boolean enabled) {
        loadDelegate();
        if (delegate != null) {
            delegate.setFlag(context, flag, enabled);
        }
    }

    @Override
    public void bindListener(Context context, AdListener listener) {
        loadDelegate();
        if (delegate != null) {
            delegate.bindListener(context, listener);
        }
    }

    @Override
    public void setChannel(Context context, String channel) {
        loadDelegate();
        if (delegate != null) {
            delegate.setChannel(context, channel);
        }
    }

    @Override
    public void setCallback(final AdCallback callback) {
        loadDelegate();
        if (delegate != null) {
            delegate.setCallback(callback);
        }
    }

}
