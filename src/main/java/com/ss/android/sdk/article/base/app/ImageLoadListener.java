package com.ss.android.sdk.article.base.app;

import android.graphics.Bitmap;

/**
 * Told on the main thread when a gallery picture is loaded; the bitmap is null when it failed.
 */
public interface ImageLoadListener {
    /**
     * Also called synchronously from loadImage when the picture is already held.
     */
    void onImageLoaded(String url, Bitmap bitmap);
}
