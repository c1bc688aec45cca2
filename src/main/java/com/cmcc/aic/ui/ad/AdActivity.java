/*
 * Shows the single web page passed in the "url" extra under an action bar with only a back button,
 * and loads it again on every resume.
 */
package com.cmcc.aic.ui.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.ui.base.BaseWebViewActivity;

public class AdActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void changeTitle(String pageUrl) {
		super.changeTitle(pageUrl);
		setActionBarType("", ActionBarType.BACK, -1, "", null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// url follows the last finished page, so coming back here reloads that page and lets
		// loadUrl check the login again to add userid.
		loadUrl(url);
	}
	@Override
	protected void getIntentParams() {
		super.getIntentParams();
		url = !TextUtils.isEmpty(getIntent().getStringExtra("url")) ? getIntent().getStringExtra("url") :"";
	}
}
