/*
 * Looks up a page's picture, progress and retry views once and keeps the picture shown.
 * showLoading and showLoaded switch the page between its loading and result states.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.common.ui.view.ImageViewTouch;
import com.ss.android.sdk.stream.R;

/**
 * The views of one gallery page and the picture it shows; kept as the page's tag.
 */
class ImageViewHolder {
    final View root;
    final ImageViewTouch imageView;
    final ProgressBar progressBar;
    final TextView progressText;
    final View retryView;
    ArticleImage image;
    String url;

    ImageViewHolder(View root) {
        this.root = root;
        this.imageView = (ImageViewTouch) root.findViewById(R.id.full_image);
        this.progressBar = (ProgressBar) root.findViewById(R.id.progress);
        this.progressText = (TextView) root.findViewById(R.id.progress_text);
        this.retryView = root.findViewById(R.id.retry);
        // updateBitmap finds a page's holder only through this tag.
        root.setTag(this);
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    void showLoaded(boolean failed) {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        // Retry appears only after a failure; success hides all three state views.
        retryView.setVisibility(failed ? View.VISIBLE : View.GONE);
    }
}
