package com.ss.android.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set of listeners held weakly; a listener that is collected drops out by itself.
 */
public class ListenerContainer {
    /**
     * Only the keys are read; the map holds no strong reference to a listener.
     */
    private final Map<Object, Boolean> mListeners = new WeakHashMap<Object, Boolean>();

    /**
     * Iterates over a copy, so listeners may be added or removed while it runs.
     */
    public synchronized Iterator iterator() {
        return new ArrayList<Object>(mListeners.keySet()).iterator();
    }
}
