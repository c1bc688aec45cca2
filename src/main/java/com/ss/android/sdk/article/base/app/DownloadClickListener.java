/*
 * Forwards any click on its view to downloadCurrentImage of the gallery dialog it was built with.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final ImageGalleryDialog dialog;

    DownloadClickListener(ImageGalleryDialog imageGalleryDialog) {
        this.dialog = imageGalleryDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.downloadCurrentImage();
    }
}
