/*
 * Asks the gallery dialog it was built with to refresh its images each time that dialog is shown.
 */
package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;

class GalleryShowListener implements DialogInterface.OnShowListener {
    final ImageGalleryDialog dialog;

    GalleryShowListener(ImageGalleryDialog imageGalleryDialog) {
        this.dialog = imageGalleryDialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        this.dialog.refreshImages();
    }
}
