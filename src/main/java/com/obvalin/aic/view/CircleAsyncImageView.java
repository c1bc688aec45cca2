/*
 * Clips the square image view to a circle in onDraw, so the parent's image shows only inside the
 * inscribed circle.
 */
package com.obvalin.aic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形的网络图片（如头像）：正方形的图片裁成圆形显示。
 */
public class CircleAsyncImageView extends QuadrateAsyncImageView {

	private final Path mClip = new Path();

	public CircleAsyncImageView(Context context) {
		super(context);
	}

	public CircleAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// The radius is half the shorter side, for example 120 for a 240 px view; the path is
		// rebuilt on each draw, so size changes take effect.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		// The clip is saved before the parent draws and restored after it, so drawing that comes
		// later is not clipped.
		super.onDraw(canvas);
		canvas.restore();
	}
}
