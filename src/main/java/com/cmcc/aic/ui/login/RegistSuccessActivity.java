/*
 * Shows the registration-success screen; its button shows a "login successful" toast and finishes.
 * However the screen is destroyed, it calls AppStatic's exit and then exitLoginHome.
 */
package com.cmcc.aic.ui.login;

import android.os.Bundle;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.util.ToastUtil;

public class RegistSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_regist_success);
		findViewById(R.id.registSuccess_bt_langding).setOnClickListener(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("注册成功", ActionBarType.BACK, 0, "", null);
	}
	
	@Override
	protected void onDestroy() {
		// Runs on every destroy, not only after the button, so leaving by back also triggers both
		// calls.
		AppStatic.getInstance().exit();
		AppStatic.getInstance().exitLoginHome();
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.registSuccess_bt_langding:
			ToastUtil.showShortToast(this, "登录成功");
			finish();
			break;
		}
	}
}
