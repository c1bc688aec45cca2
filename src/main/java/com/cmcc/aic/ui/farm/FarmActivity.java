/*
 * Shows the farming-news list page in the shared web view under a back bar, and reloads it on
 * every resume. While the page address contains the news-list path, both the bar's back button and
 * the hardware back key close the screen with a slide animation; otherwise they are handed to the
 * base class.
 */
package com.cmcc.aic.ui.farm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.ui.base.BaseWebViewActivity;

/**
 * 农业资讯：新闻列表网页
 */
public class FarmActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = AppCons.HTML_URL + AppCons.NEWS_LIST;
		isChangeTitle = true;
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("农业资讯", ActionBarType.BACK, -1, "", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// 在新闻列表页时返回键关闭界面，其他页面由父类处理（网页后退）
		if (url.contains(AppCons.NEWS_LIST)) {
			if (v.getId() == R.id.tv_bar_left) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is acted on; repeats and other keys simply fall through to
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (url.contains(AppCons.NEWS_LIST)) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}
}
