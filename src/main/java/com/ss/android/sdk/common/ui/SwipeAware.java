package com.ss.android.sdk.common.ui;

/**
 * A screen that may refuse to be left while a swipe is under way.
 */
public interface SwipeAware {
    /**
     * False means leaving the screen is refused right now.
     */
    boolean isSwipeAllowed();
}
