/*
 * loadImage answers at once from the image source's memory; on a miss it queues a job on a single
 * worker thread. A set of urls in flight drops repeat requests while one is pending. The job
 * reuses the saver's cache file or downloads to a .tmp file and renames it, then decodes. It posts
 * the bitmap, or null on any failure, to the main thread. The worker reads the volatile flags:
 * stopped mutes progress, destroyed ends reads and deliveries. After onDestroy, loadImage does
 * nothing.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.net.NetworkClient;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.ImageSource;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.ImageSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery's pictures one at a time on a worker thread: downloads each into the saver's
 * cache (reporting percent done), decodes it and hands it to the listener on the main thread.
 */
class GalleryController {
    /**
     * Passed with the file's path to the image source's decode.
     */
    static final int MAX_SIDE = 2048;

    final Context context;
    final ImageSource imageSource;
    final ImageSaver imageSaver;
    final ImageLoadListener loadListener;
    final ResultCallback progressCallback;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the set itself, since the caller's thread adds and the worker
     * removes.
     */
    final Set<String> loading = new HashSet<String>();
    /**
     * One thread, so downloads run one after another in the order asked.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    volatile boolean stopped;
    volatile boolean destroyed;

    GalleryController(Context context, ImageSource source, ImageSaver saver, ImageLoadListener listener,
            ResultCallback callback) {
        this.context = context;
        this.imageSource = source;
        this.imageSaver = saver;
        this.loadListener = listener;
        this.progressCallback = callback;
    }

    void loadImage(final String url) {
        if (destroyed || StringUtils.isEmpty(url))
            return;
        // A memory hit is delivered synchronously on the caller's thread, not posted.
        Bitmap cached = imageSource.get(url);
        if (cached != null) {
            loadListener.onImageLoaded(url, cached);
            return;
        }
        synchronized (loading) {
            // add returns false for a url already pending; that job's single delivery updates
            // every page showing the url.
            if (!loading.add(url))
                return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = imageSaver.getCacheFile(url);
                    // A present file is decoded without the network; partial downloads never
                    // appear under this name because download writes to the .tmp file first.
                    if (!file.exists())
                        download(url, file);
                    bitmap = imageSource.decode(url, file.getPath(), MAX_SIDE);
                    if (bitmap == null)
                        file.delete(); // not a picture: the next try downloads it again
                } catch (Exception e) {
                    // Network errors, a closed gallery and a failed rename all end here with a
                    // null bitmap, which is still delivered so the page can offer a retry.
                    AppLog.w("GalleryController", "load " + url + " exception: " + e);
                }
                // Removed before delivery so a retry started by the result can queue the url
                // again.
                synchronized (loading) {
                    loading.remove(url);
                }
                deliver(url, bitmap);
            }
        });
    }

    void download(String url, File file) throws Exception {
        // A url whose connection is not HTTP makes this cast throw, which run turns into a null
        // result.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        String ua = NetworkClient.getUserAgent();
        if (!StringUtils.isEmpty(ua))
            conn.setRequestProperty("User-Agent", ua);
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            // The length is -1 when the server sends none; then no progress is reported.
            long total = conn.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked after each chunk so a closed gallery ends the transfer; run catches the
                // exception.
                if (destroyed)
                    throw new InterruptedException("gallery closed");
                out.write(buffer, 0, n);
                done += n;
                // Example: 50000 of 200000 bytes reports 50000 * 100 / 200000 = 25; multiplying
                // before dividing keeps the percent exact.
                if (total > 0 && !stopped)
                    progressCallback.onResult((int) (done * 100 / total), url);
            }
        } finally {
            // Runs on failure too, so the stream and connection are always closed.
            out.close();
            in.close();
            conn.disconnect();
        }
        // A failed rename throws, so the picture is delivered as null instead of decoding a
        // missing file.
        if (!tmp.renameTo(file))
            throw new IllegalStateException("cannot keep " + file);
    }

    void deliver(final String url, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a result posted just before onDestroy is dropped.
                if (!destroyed)
                    loadListener.onImageLoaded(url, bitmap);
            }
        });
    }

    /**
     * Progress is shown again when the gallery comes back.
     */
    void onResume() {
        stopped = false;
    }

    /**
     * Loads go on while the gallery is hidden, without progress.
     */
    void onStop() {
        stopped = true;
    }

    void onDestroy() {
        destroyed = true;
        // shutdownNow discards queued jobs and interrupts the running one; destroyed is set first
        // so the worker's checks see it.
        executor.shutdownNow();
        imageSource.release();
    }
}
