package com.ss.android.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded picture into a view, or the failure picture when there is none.
 */
public class ImageHelper {

    public void bindImage(ImageView view, Bitmap bitmap, int failedResId) {
        // Always sets one of the two, so a reused view never keeps an old picture.
        if (bitmap != null)
            view.setImageBitmap(bitmap);
        else
            view.setImageResource(failedResId);
    }
}
