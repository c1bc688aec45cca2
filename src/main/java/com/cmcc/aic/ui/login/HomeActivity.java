/*
 * Entry screen with a register button and a login button, each opening its activity without
 * closing this one. It registers through addLoginHomeActivity, and its onDestroy calls
 * AppStatic.exit. The action bar is hidden.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseActivity;

/**
 * 登录页面
 * @类名  HomeActivity.java
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_home);
		// This uses addLoginHomeActivity, a separate call from the addActivity used by the
		// recovery screens.
		AppStatic.getInstance().addLoginHomeActivity(this);
		findViewById(R.id.home_bt_regist).setOnClickListener(this);
		findViewById(R.id.home_bt_landing).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Destroying this screen calls exit() on the shared AppStatic instance before the base
		// cleanup.
		AppStatic.getInstance().exit();
		super.onDestroy();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("", ActionBarType.NONE, 0, "", null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.home_bt_regist:
			// This screen is not finished, so Back from registration or login returns here.
			Intent intent = new Intent();
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.home_bt_landing:
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}

}
