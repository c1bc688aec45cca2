/*
 * Hosts the HXBao web pages in the base web view screen, starting from the index page. On the
 * index page the action bar shows a share icon that drops down a two-item popup. These items load
 * the favourites or test-record pages, or open the login home screen when no user id is stored.
 * While url contains the index path, back and the bar's left button leave the activity with a
 * slide animation. Otherwise these events go to the base class.
 */
package com.cmcc.aic.ui.hxbao;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.ui.base.BaseWebViewActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.obvalin.aic.util.AppUtil;

public class HXbaoActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// url is set here, and the page itself is loaded in onResume.
		url = AppCons.HTML_URL+"/HXBao/Index";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page is reloaded on every resume, including after returning from the login screen.
		loadUrl(url);
		
		// The popup and its views are rebuilt on every resume, replacing the previous window,
		// which is closed first if it is still showing.
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popu_toast, null);
		itone = (TextView) popupView
				.findViewById(R.id.popu_tv_itemone);
		itone.setOnClickListener(this);
		ittwo = (TextView) popupView
				.findViewById(R.id.popu_tv_itemtwo);
		ittwo.setTag("测试记录");
		ittwo.setOnClickListener(this);

		popupView.findViewById(R.id.style_one).setVisibility(View.VISIBLE);

		sharePopupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, false);
		// A background is set together with setOutsideTouchable so that a tap outside the popup
		// closes it.
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// 设置PopupWindow焦点
		sharePopupWindow.setFocusable(true);
	}
	/**
	 * Set to true when the popup is shown and back to false when one of its items is chosen.
	 */
	private boolean MenuIsOpen = false;
	private TextView itone;
	private TextView ittwo;
	private PopupWindow sharePopupWindow;
	
	@Override
	public void changeTitle(String pageUrl) {
		super.changeTitle(pageUrl);
		// Only the index page gets the share button with the popup; every other page gets a plain
		// back bar.
		if(pageUrl.contains("/HXBao/Index")){
			setActionBarType("", ActionBarType.BACK_CUSTOM, R.drawable.share, "",new View.OnClickListener() {
				@Override
				public void onClick(View v) { //	菜单
					// The popup is shifted 50 px right and raised by one eightieth of the screen
					// height, for example 24 px on a 1920 px screen.
					sharePopupWindow.showAsDropDown(v, 50,-(AppUtil.getScreenHeight(HXbaoActivity.this) / 80));
					MenuIsOpen = true;
				}

			});
		}
		else{
			setActionBarType("", ActionBarType.BACK, -1, "", null);
		}
	}
	
	/** 我的收藏**/
	private void myFavorite(){
		User u = AppStatic.getInstance().getUser();
		
		// A null user, a null id or an empty id all count as logged out, and lead to the login
		// home screen.
		if(u==null||u.getId()== null||u.getId().equals("")){
			startActivity(new Intent(HXbaoActivity.this, HomeActivity.class));
		}
		else{
			loadUrl(AppCons.HTML_URL+"/HXBao/MyHouseList");
		}
	}
	
	/** 测试记录**/
	private void testRecord(){
		User u = AppStatic.getInstance().getUser();
		if(u==null||u.getId()== null||u.getId().equals("")){
			startActivity(new Intent(HXbaoActivity.this, HomeActivity.class));
		}
		else{
			loadUrl(AppCons.HTML_URL+"/HXBao/MyTestList");
		}
	}
	
	@Override
	public void onClick(View v) {
		// The custom handling applies only while url holds the index path; on other pages the base
		// class takes every click.
		if(url.contains("/HXBao/Index")){
			switch (v.getId()) {
				case  R.id.tv_bar_left:
					finish();
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
					break;
				case R.id.popu_tv_itemone:
					sharePopupWindow.dismiss();
					MenuIsOpen = false;
					myFavorite();
					break;
				case R.id.popu_tv_itemtwo: 
					sharePopupWindow.dismiss();
					MenuIsOpen = false;
					testRecord();
					break;
			}
		}
		else{
			super.onClick(v);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; repeat events from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(url.contains("/HXBao/Index")){
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			}
			else{
				super.onKeyDown(keyCode, event);
			}
		}
		
		// False is returned in every case, including after the base class has handled the key.
		return false;
		
	}

}
