package com.ss.android.sdk.common.ui.view;

/**
 * Told when the user leaves a full-screen video.
 */
public interface VideoFrameListener {
    /**
     * Called by FullscreenVideoFrame when the back key is released.
     */
    void onClose();
}
