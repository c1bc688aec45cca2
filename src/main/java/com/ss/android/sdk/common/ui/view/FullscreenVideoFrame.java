/*
 * A FrameLayout that turns a back-key release into a call to its VideoFrameListener, so whoever
 * set the listener decides how the full-screen video closes.
 */
package com.ss.android.sdk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Holds a page's video while it plays full screen; the back key closes it.
 */
public class FullscreenVideoFrame extends FrameLayout {
    private VideoFrameListener mListener;

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(VideoFrameListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only back is consumed, and only after setListener; other keys, or back with no listener,
        // go to the FrameLayout default.
        if (keyCode == KeyEvent.KEYCODE_BACK && mListener != null) {
            mListener.onClose();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
