package com.ss.android.sdk.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A page of the image gallery: shows one picture that can be zoomed around its centre.
 */
public class ImageViewTouch extends ImageView {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animates to the given scale over the given time in milliseconds.
     */
    public void zoomTo(float scale, float durationMs) {
        // Starts from the current X scale, so a second zoom continues from wherever the last one
        // stopped. Y is set to the same value.
        ValueAnimator animator = ValueAnimator.ofFloat(getScaleX(), scale);
        // The cast drops fractions of a millisecond, e.g. 250.9 becomes 250.
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        animator.start();
    }

    /**
     * Drops the picture and its zoom.
     */
    public void clear() {
        setImageDrawable(null);
        // Both axes go back to 1.0, so the next picture starts unzoomed.
        setScaleX(1.0f);
        setScaleY(1.0f);
    }
}
