package com.ss.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes downloaded pictures, scaled down to fit a side limit, and keeps the last few in memory.
 */
public class ImageSource {
    private static final int MAX_CACHED = 4;

    /**
     * Access order, so a get counts as use and the least recently used picture is evicted first.
     */
    private final Map<String, Bitmap> mCache = new LinkedHashMap<String, Bitmap>(8, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAX_CACHED;
        }
    };

    public synchronized Bitmap get(String url) {
        return mCache.get(url);
    }

    /**
     * Null when the file is not a picture; the result is cached under the url.
     */
    public Bitmap decode(String url, String filePath, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int sample = 1;
        // Halves the size per step, e.g. 3000x2000 with maxSide 800 gives sample 4, 750x500; a
        // maxSide of zero or below decodes at full size.
        while (maxSide > 0 && (opts.outWidth / sample > maxSide || opts.outHeight / sample > maxSide))
            sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        // Decoding runs outside the lock so that concurrent gets need not wait for it.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap != null) {
            synchronized (this) {
                mCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    public synchronized void release() {
        mCache.clear();
    }
}
