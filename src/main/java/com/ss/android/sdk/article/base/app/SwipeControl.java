/*
 * Declares one callback, handleSwipe, to react to a swipe.
 */
package com.ss.android.sdk.article.base.app;

public interface SwipeControl {
    void handleSwipe();
}
