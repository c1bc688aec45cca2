/*
 * Shows a web page in the shared web-view screen and reloads it on every resume. While url still
 * contains the start address, the back bar button and the back key close the screen with a
 * slide-out animation; otherwise both go to the base class.
 */
package com.cmcc.aic.ui.rural;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.ui.base.BaseWebViewActivity;

public class RuralActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClick and onKeyDown test url against this same text to decide whether to close the
		// screen or defer to the base class.
		url = "http://ty.portal.example/theme";
		isChangeTitle=true;
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("健康养生",ActionBarType.BACK, -1,"", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (url.contains("http://ty.portal.example/theme")) {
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
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event closes the screen; repeats from a held key fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (url.contains("http://ty.portal.example/theme")) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		
		return false;
	}
}
