/*
 * Hosts the portal's activity list page in the shared web view and routes bottom-bar taps either
 * back home or to the personal center, which needs a logged-in user. Back presses walk the web
 * history on inner pages and otherwise follow a double-press-to-exit rule timed by exitTime.
 */
package com.cmcc.aic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseWebViewActivity;
import com.cmcc.aic.ui.i.IActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.obvalin.aic.BaseAppManager;

public class AicActivity extends BaseWebViewActivity {

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
	 * the first press always shows the hint.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_webview);
		url = "http://m.aic-portal.example/Activity/List";
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		aquery.id(R.id.web_tv_home_page).clicked(this);
		aquery.id(R.id.web_tv_my).clicked(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads url on every resume, not only on creation.
		loadUrl(url);
	};

	@Override
	public void changeTitle(String pageUrl) {
		super.changeTitle(pageUrl);
		setActionBarType("", ActionBarType.ONLYTITLE, -1, "", null);
	}

	@Override
	public void onClick(View v) {
		// While url points at the list page, only the left bar button is handled here, closing
		// with a slide animation; otherwise the base class handles bar clicks.
		if (url.contains("/Activity/List")) {
			switch (v.getId()) {
				case R.id.tv_bar_left:
					finish();
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
					break;
				default:
					break;
			}
		} else {
			super.onClick(v);
		}
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.web_tv_home_page:
				finish();
				break;
			case R.id.web_tv_my:
				// A logged-in user opens the personal center and this screen closes; otherwise the
				// login screen opens on top and this one stays.
				if (AppStatic.getInstance().getUser() != null) {
					intent = new Intent(this, IActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (url.contains("/Activity/List")) {
				// Example: a press at t stores t; a second press at t+1500 gives 1500 < 2000 and
				// exits through BaseAppManager, while one at t+2500 only restarts the window.
				if ((System.currentTimeMillis() - exitTime) < 2000) {
					BaseAppManager.getInstance().exit();
				} else {
					exitTime = System.currentTimeMillis();
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					if ((System.currentTimeMillis() - exitTime) < 2000) {
						BaseAppManager.getInstance().exit();
					} else {
						exitTime = System.currentTimeMillis();
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			return false;
		}
		return true;
	};
}
