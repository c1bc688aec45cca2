/*
 * An ImageView whose measured height is forced to equal its measured width; setUrl loads a remote
 * image into it through AQuery.
 */
package com.obvalin.aic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * 正方形（高度等于宽度）的网络图片，setUrl 后由 AQuery 加载。
 */
public class QuadrateAsyncImageView extends ImageView {

	public QuadrateAsyncImageView(Context context) {
		super(context);
	}

	public QuadrateAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuadrateAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 加载图片地址，内存和文件缓存都用 */
	public void setUrl(String url) {
		// The two true flags turn on AQuery's memory cache and file cache for this image.
		new AQuery(getContext()).id(this).image(url, true, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the height the parent allowed, so a view 300 px wide is 300 px tall whatever
		// layout_height says.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
