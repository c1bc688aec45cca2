/*
 * Forwards each pager page selection to ImageGalleryDialog.setCurrentPosition, which updates the
 * page label and resets the previous page's zoom.
 */
package com.ss.android.sdk.article.base.app;

import android.support.v4.view.ViewPager;

class PagePositionListener extends ViewPager.SimpleOnPageChangeListener {
    final ImageGalleryDialog dialog;

    PagePositionListener(ImageGalleryDialog imageGalleryDialog) {
        this.dialog = imageGalleryDialog;
    }

    @Override
    public void onPageSelected(int position) {
        this.dialog.setCurrentPosition(position);
    }
}
