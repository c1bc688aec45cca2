/*
 * Confirms a finished post and offers two buttons. Back just closes this screen. Continue opens a
 * fresh SubmitActivity, so another post starts from empty fields, then closes this screen too.
 */
package com.cmcc.aic.ui.funtime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.ui.base.BaseActivity;

/**
 *投稿成功界面
 *
 */
public class SubmitSucessActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_submitsucess);
		findViewById(R.id.sbSucess_backBtn).setOnClickListener(this);
		findViewById(R.id.sbSucess_submitBtn).setOnClickListener(this);
	}
	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("投稿", ActionBarType.BACK, 0, "", null);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sbSucess_backBtn://返回
			finish();
			break;
		case R.id.sbSucess_submitBtn://继续投稿
			// A new instance is started rather than returning, because SubmitActivity finished
			// itself after the post.
			Intent intent = new Intent(this, SubmitActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
