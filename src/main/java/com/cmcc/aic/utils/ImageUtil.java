/*
 * Reads images downscaled by powers of two, writes them as JPEG into a fixed folder on external
 * storage, and crops bitmaps to a circle. bitmap2File chains compressImage, folder creation and
 * the JPEG write.
 */
package com.cmcc.aic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：拍照和选图的保存目录、按尺寸压缩读取、另存为 JPEG、裁成圆形。
 */
public class ImageUtil {

	/** 拍照图片保存目录 */
	public static final String filePath = Environment.getExternalStorageDirectory().getPath() + "/AICBSY/Image/";

	/** 压缩后的最大边长（像素） */
	private static final int MAX_SIDE = 800;

	/** 按比例缩小读取图片，长边不超过 800 像素；读不出时返回 null */
	public static Bitmap compressImage(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels, so the sample size
		// can be chosen.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Doubles the sample until the long side fits: a 3000 px side gives 1500 and then 750, so
		// the sample is 4 and the result is 750 px. If the bounds can't be read, the side is
		// negative and the sample stays 1.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 把 path 处的图片压缩后另存为 filePath 下的 newName（JPEG），返回新文件的路径 */
	public static String bitmap2File(String path, String newName) {
		String newPath = filePath + newName;
		Bitmap bmp = compressImage(path);
		if (bmp != null) {
			// Creates the whole folder chain if it is missing; a failure here surfaces as an
			// exception from the stream below.
			new File(filePath).mkdirs();
			try (FileOutputStream out = new FileOutputStream(newPath)) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bitmap is recycled right after writing, since it is needed only for the JPEG.
			bmp.recycle();
		}
		// The path is returned whether or not the file was actually written.
		return newPath;
	}

	/** 取图片中间的正方形裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: a 400x300 bitmap gives side 300, left 50 and top 0.
		int left = (bitmap.getWidth() - side) / 2, top = (bitmap.getHeight() - side) / 2;
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was already drawn, so everything
		// outside the circle stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return out;
	}
}
