/*
 * Feeds a ViewPager of ad images. Each page is a new ImageView whose picture AQuery loads from
 * picUrl. Tapping a page opens AdActivity with linkUrl in the "url" extra, but only when that link
 * is not empty. With two or more items the page count is Integer.MAX_VALUE and positions wrap by
 * modulo, so the pager scrolls on without end. A single item gives one fixed page.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.cmcc.aic.model.AdContentInfo;
import com.cmcc.aic.ui.ad.AdActivity;

import java.util.List;

/**
 * 首页焦点图（广告）适配器：多于一张时可无限循环，点击图片打开广告链接。
 */
public class FocusImageAdapter extends PagerAdapter {

	private Context mContext;
	private List<AdContentInfo> mItems;

	public FocusImageAdapter(Context context, List<AdContentInfo> items) {
		mContext = context;
		mItems = items;
	}

	public void setItems(List<AdContentInfo> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}
		// 多于一张时页数不设上限，页码对图片数取余
		return mItems.size() > 1 ? Integer.MAX_VALUE : mItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据更新后重建所有页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the page index into the list: with 3 ads, page 7 shows 7 % 3 = 1, the second ad.
		final AdContentInfo info = mItems.get(position % mItems.size());
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The two true flags turn on AQuery's memory and file caches, so pages that repeat the
		// same ad reuse the loaded bitmap.
		new AQuery(mContext).id(imageView).image(info.getPicUrl(), true, true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(info.getLinkUrl())) {
					Intent intent = new Intent(mContext, AdActivity.class);
					intent.putExtra("url", info.getLinkUrl());
					mContext.startActivity(intent);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned, which isViewFromObject
		// matches by identity.
		container.removeView((View) object);
	}
}
