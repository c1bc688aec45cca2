/*
 * Shows the online customer-service page in a WebView with back and close buttons; the page named
 * by the "url" extra is loaded only while no page has been loaded yet.
 */
package com.cmcc.aic.ui.i;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseWebViewActivity;

public class ServiceActivity extends BaseWebViewActivity {

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("", ActionBarType.BACK_CLOSE, -1, "", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shared feedback flag each time the page comes to the front.
		AppStatic.mHaveFeedBack = false;
		String url = getIntent().getStringExtra("url");
		isDyTitle = false;
		setTitle("在线客服");
		// A missing extra becomes an empty string rather than null.
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		// 只在第一次显示时加载（this.url是已加载的地址），回到本页时保留客服会话
		if (TextUtils.isEmpty(this.url)) {
			loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.tv_bar_left:
			// Back walks the WebView history first and closes the screen only when no earlier page
			// is left; close always finishes.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_from_right);
			}
			break;
		// 关闭按钮
		case R.id.tv_bar_left_close:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_from_right);
			break;
		}
	}

	/** 重写onKeyDown */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
