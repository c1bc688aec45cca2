/*
 * Callback to show a list of images from a start position; BrowserFragment implements it.
 */
package com.ss.android.sdk.article.base.app;

import java.util.List;

public interface ImageGalleryListener {
    void showImages(List images, int startPos);
}
