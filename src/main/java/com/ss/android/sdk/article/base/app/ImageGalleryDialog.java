/*
 * Full-screen dialog that pages through ArticleImage items in a zoomable pager, with an "n/total"
 * page label and an optional download button. setImages only stores the images and a pending start
 * page; refreshImages later gives them to the pager adapter and applies that page. Load progress
 * reported through onResult is posted to the handler as message 257 and then drawn on the page
 * views showing that URL. Views exist only after onCreate, so most methods do nothing before it.
 * onStop empties the list and clears the page images.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.image.ImageHelper;
import com.ss.android.common.util.CallbackHandler;
import com.ss.android.common.util.HandlerCallback;
import com.ss.android.common.util.Md5Util;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.ImageSaver;
import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.common.ui.view.ImageViewTouchViewPager;
import com.ss.android.sdk.stream.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryDialog extends Dialog implements HandlerCallback, ResultCallback, ImageLoadListener {
    ImagePagerAdapter adapter;
    GalleryController controller;
    /**
     * Starts at -1 and is then the last selected page; setCurrentPosition uses it to find the page
     * being left.
     */
    int currentPosition;
    View downloadButton;
    final boolean downloadEnabled;
    ImageHelper helper;
    final ImageSaver imageSaver;
    final List<ArticleImage> images;
    ImageViewTouchViewPager imagePager;
    final CallbackHandler handler;
    final Context context;
    final View.OnClickListener dismissListener;
    TextView pageNumberView;
    /**
     * Start page requested by setImages, reset to -1 once refreshImages has run.
     */
    int pendingPosition;
    private boolean showPageNumber;

    public ImageGalleryDialog(Context context, ImageSaver saver, boolean downloadEnabled) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.handler = new CallbackHandler(this);
        this.images = new ArrayList();
        this.pendingPosition = -1;
        this.currentPosition = -1;
        this.showPageNumber = true;
        this.dismissListener = new DismissClickListener(this);
        this.context = context;
        this.imageSaver = saver;
        this.downloadEnabled = downloadEnabled;
        this.helper = new ImageHelper();
    }

    /**
     * Runs on every page selection: the label is updated first, then the page being left is zoomed
     * back. For example, moving from page 2 to 3 looks up the image at 2, finds the pager child
     * tagged with it, and zooms that view to 1.0 over 300.0.
     */
    void setCurrentPosition(int position) {
        if (this.imagePager != null) {
            updatePageNumber(position);
            int lastPos = this.currentPosition;
            this.currentPosition = position;
            // The range check skips the first selection, when lastPos is -1, and positions left
            // over from a longer list.
            if (lastPos >= 0 && lastPos < this.adapter.getCount()) {
                ArticleImage lastImage = this.adapter.getImage(lastPos);
                ArticleImage currentImage = this.adapter.getImage(position);
                if (lastImage != null && currentImage != null) {
                    int n = this.imagePager.getChildCount();
                    ImageViewHolder lastView = null;
                    // Only children the pager currently holds are searched; there is no break, so
                    // the last child tagged with that image is chosen.
                    for (int i = 0; i < n; i++) {
                        Object tag = this.imagePager.getChildAt(i).getTag();
                        ImageViewHolder holder = tag instanceof ImageViewHolder ? (ImageViewHolder) tag : null;
                        if (holder != null && holder.image == lastImage) {
                            lastView = holder;
                        }
                    }
                    // reset the zoom of the page that was left
                    if (lastView != null && lastView.imageView.getDrawable() != null) {
                        lastView.imageView.zoomTo(1.0f, 300.0f);
                    }
                }
            }
        }
    }

    public void onImagesShown() {
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (isShowing() && this.adapter != null) {
            this.adapter.updateBitmap(url, bitmap);
        }
    }

    /**
     * Message 257 carries the progress in arg1 and the image URL in obj.
     */
    public void sendProgress(int progress, String url) {
        Message msg = this.handler.obtainMessage(257);
        msg.arg1 = progress;
        msg.obj = url;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onResult(int progress, Object data) {
        // data is cast to String, so callers must pass the image URL.
        sendProgress(progress, (String) data);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 257 && this.imagePager != null && this.adapter != null) {
            int progress = msg.arg1;
            String url = msg.obj instanceof String ? (String) msg.obj : null;
            if (url != null && isShowing()) {
                // Progress is clamped to 0–99, so a page never shows 100% from progress alone; 120
                // shows "99%" and -5 shows "0%".
                if (progress < 0) {
                    progress = 0;
                }
                if (progress >= 100) {
                    progress = 99;
                }
                for (int i = 0; i < this.imagePager.getChildCount(); i++) {
                    Object tag = this.imagePager.getChildAt(i).getTag();
                    ImageViewHolder holder = tag instanceof ImageViewHolder ? (ImageViewHolder) tag : null;
                    // There is no break, so every visible page showing this URL is updated.
                    if (holder != null && url.equals(holder.url)) {
                        holder.progressBar.setProgress(progress);
                        holder.progressText.setText(progress + "%");
                    }
                }
            }
        }
    }

    void registerView(ImageViewHolder holder) {
        if (this.adapter != null) {
            this.adapter.registerView(holder);
        }
    }

    public void onFilePath(String filePath) {
    }

    public void setController(GalleryController controller) {
        this.controller = controller;
    }

    /**
     * Copies into the dialog's own list, and a null list gives an empty one; the position takes
     * effect only at the next refreshImages.
     */
    public void setImages(List urls, int position) {
        this.images.clear();
        if (urls != null) {
            this.images.addAll(urls);
        }
        this.pendingPosition = position;
    }

    void refreshImages() {
        if (this.imagePager != null) {
            // The adapter is notified once with no images and again with the full list, so the
            // pager goes through an empty state before the new list.
            this.adapter.setImages((List) null);
            this.adapter.notifyDataSetChanged();
            this.adapter.setImages(this.images);
            this.adapter.notifyDataSetChanged();
            int count = this.adapter.getCount();
            // An out-of-range start page is ignored and the pager keeps its current item; for
            // example, 5 with three images keeps the current page.
            if (this.pendingPosition >= 0 && this.pendingPosition < count) {
                this.imagePager.setCurrentItem(this.pendingPosition, false);
            }
            int currentItem = this.imagePager.getCurrentItem();
            updatePageNumber(currentItem);
            this.pendingPosition = -1;
            // The download button shows only when there is at least one image and downloading was
            // enabled at construction.
            if (count > 0 && this.downloadEnabled) {
                this.downloadButton.setVisibility(View.VISIBLE);
            } else {
                this.downloadButton.setVisibility(View.GONE);
            }
        }
    }

    void updatePageNumber(int position) {
        if (this.adapter != null && this.pageNumberView != null && this.showPageNumber) {
            int numPages = this.adapter.getCount();
            String text = "";
            // Position 0 of four images gives "1/4"; position -1, or 4 of four, gives an empty
            // label.
            int actualPos = position + 1;
            if (actualPos <= 0 || actualPos > numPages || numPages <= 0) {
                text = "";
            } else {
                text = actualPos + "/" + numPages;
            }
            this.pageNumberView.setText(text);
        }
    }

    void downloadCurrentImage() {
        if (this.imagePager != null) {
            int currentItem = this.imagePager.getCurrentItem();
            ArticleImage info = this.adapter.getImage(currentItem);
            if (info != null) {
                String url = info.url;
                if (!StringUtils.isEmpty(url)) {
                    // The save key is the MD5 hex of the URL, so the same URL always gives the
                    // same key.
                    this.imageSaver.saveImage(this.context, Md5Util.md5Hex(url), url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_dlg);
        setCancelable(true);
        this.downloadButton = findViewById(R.id.download);
        this.pageNumberView = (TextView) findViewById(R.id.page_number);
        this.imagePager = (ImageViewTouchViewPager) findViewById(R.id.image_pager);
        this.adapter = new ImagePagerAdapter(this, this.context);
        // Page selections reach setCurrentPosition through PagePositionListener.
        this.imagePager.setOnPageChangeListener(new PagePositionListener(this));
        this.imagePager.setAdapter(this.adapter);
        this.downloadButton.setOnClickListener(new DownloadClickListener(this));
        setOnShowListener(new GalleryShowListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list given to the adapter is emptied, then page views whose image has a URL have
        // their image cleared.
        if (this.imagePager != null) {
            this.images.clear();
            this.adapter.setImages(this.images);
            this.adapter.notifyDataSetChanged();
            int n = this.imagePager.getChildCount();
            for (int i = 0; i < n; i++) {
                Object tag = this.imagePager.getChildAt(i).getTag();
                ImageViewHolder holder = tag instanceof ImageViewHolder ? (ImageViewHolder) tag : null;
                if (!(holder == null || holder.image == null || holder.image.url == null)) {
                    holder.imageView.clear();
                }
            }
        }
    }
}
