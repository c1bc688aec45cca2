package com.ss.android.sdk.article.base;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.ImageType;
import com.ss.android.common.util.Md5Util;
import com.ss.android.sdk.stream.R;

import java.io.File;

/**
 * Keeps the gallery's downloaded pictures in the app's cache and copies one to the pictures
 * folder when the user saves it.
 */
public class ImageSaver {
    final Context mContext;

    public ImageSaver(Context context) {
        mContext = context;
    }

    /**
     * Where the gallery keeps the picture of the url.
     */
    public File getCacheFile(String url) {
        File dir = new File(mContext.getCacheDir(), "gallery");
        // The result of mkdirs is not checked; a folder that already exists is fine.
        dir.mkdirs();
        // Named by the url's md5 hex, so the same url gives the same file.
        return new File(dir, Md5Util.md5Hex(url));
    }

    /**
     * Copies the cached picture of the url to Pictures/ under the given name with the extension
     * of its type, and tells the user how it went.
     */
    public void saveImage(Context context, String name, String url) {
        File cached = getCacheFile(url);
        if (!cached.exists()) {
            Toast.makeText(context, R.string.toast_download_not_cached, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the cache, so a missing picture is reported before a missing card.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, R.string.toast_download_sdcard_unavail, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageType type = FileUtils.getImageType(cached);
        // An unknown type is saved as .jpg; a type named GIF would give ".gif".
        String ext = type == ImageType.UNKNOWN ? ".jpg" : "." + type.name().toLowerCase();
        // The picture is written here under name plus extension.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        boolean saved = FileUtils.saveStream(FileUtils.openFile(cached.getPath()), dir.getPath(), name + ext);
        Toast.makeText(context, saved ? R.string.toast_download_successful : R.string.toast_download_failed,
                Toast.LENGTH_SHORT).show();
    }
}
