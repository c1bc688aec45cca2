/*
 * Click listener that dismisses the gallery dialog it was built with; the dialog creates one for
 * its dismissListener field.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImageGalleryDialog dialog;

    DismissClickListener(ImageGalleryDialog imageGalleryDialog) {
        this.dialog = imageGalleryDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
