/*
 * Holds its own copy of the picture list. Each page made gets an ImageViewHolder tagged on its
 * view, is registered with the dialog, and turns into a retry page on failure. Results come back
 * by url through updateBitmap, which scans only the pager's current child views, so destroyed
 * pages are never touched. getItemPosition returns POSITION_NONE so that, after setImages, a data
 * change rebuilds every page.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.stream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the image gallery, one per picture; each page asks the gallery to load its
 * picture when it is made, and a tap on a failed page tries again.
 */
class ImagePagerAdapter extends PagerAdapter {
    final ImageGalleryDialog dialog;
    final LayoutInflater inflater;
    /**
     * addAll copies the entries here, so the caller's list can change later without affecting the
     * pages.
     */
    final List<ArticleImage> images = new ArrayList<ArticleImage>();

    ImagePagerAdapter(ImageGalleryDialog dialog, Context context) {
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is raw; an element that is not an ArticleImage fails with ClassCastException when a
     * page reads it.
     */
    void setImages(List list) {
        images.clear();
        if (list != null)
            images.addAll(list);
    }

    ArticleImage getImage(int position) {
        // Out of range gives null instead of throwing.
        if (position < 0 || position >= images.size())
            return null;
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.full_image_page, container, false);
        final ImageViewHolder holder = new ImageViewHolder(page);
        // No range check here, unlike getImage; the pager only asks for positions below getCount.
        holder.image = images.get(position);
        holder.url = holder.image.url;
        // A tap on the page itself goes to the dialog's dismiss listener.
        page.setOnClickListener(dialog.dismissListener);
        holder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts loading the same url through this adapter's registerView.
                registerView(holder);
            }
        });
        container.addView(page);
        dialog.registerView(holder);
        return page;
    }

    /**
     * Starts loading the holder's picture; the result comes to updateBitmap.
     */
    void registerView(ImageViewHolder holder) {
        holder.showLoading();
        holder.progressBar.setProgress(0);
        holder.progressText.setText("0%");
        // Without a controller the page keeps showing loading at 0%.
        if (dialog.controller != null)
            dialog.controller.loadImage(holder.url);
    }

    void updateBitmap(String url, Bitmap bitmap) {
        for (int i = 0; i < dialog.imagePager.getChildCount(); i++) {
            Object tag = dialog.imagePager.getChildAt(i).getTag();
            // Every visible page with this url is updated, for example the same picture appearing
            // twice in the list.
            if (tag instanceof ImageViewHolder && url != null && url.equals(((ImageViewHolder) tag).url)) {
                ImageViewHolder holder = (ImageViewHolder) tag;
                // bindImage gets the failed-image drawable along with the bitmap, which is null on
                // failure.
                dialog.helper.bindImage(holder.imageView, bitmap, R.drawable.ic_full_image_failed);
                holder.showLoaded(bitmap == null);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone when the data changes.
        return POSITION_NONE;
    }
}
