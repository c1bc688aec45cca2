/*
 * Hosts the joke pages in the shared web view and adds a four-item popup menu behind the
 * action-bar share button. changeTitle shows that button on the list and the three personal pages,
 * and menu toggles the popup. Each item closes the popup, then for a logged-in user opens the
 * submit screen or loads a personal page, and otherwise opens HomeActivity. Back from a personal
 * page returns to the list, and back from the list closes the screen.
 */
package com.cmcc.aic.ui.funtime;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * 乐活时光home
 *
 */
public class FunTimeActivity extends BaseWebViewActivity {
	private TextView itone;
	private TextView ittwo;
	private PopupWindow pw;
	/**
	 * True while the popup was opened by menu; a second press or closePW clears it.
	 */
	private boolean MenuIsOpen = false;
	private int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = AppCons.HTML_URL+"/Joke/List";
		// 窗口宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The popup is rebuilt on each resume, with this activity as click listener for all four
		// items; onClick routes them by view id.
		loadUrl(url);
		
		// 点击弹出的菜单
		View view = LayoutInflater.from(this).inflate(R.layout.popu_toast, null);
		itone = (TextView) view.findViewById(R.id.popu_tv_itemone);
		itone.setOnClickListener(this);
		itone.setText("投稿");
		
		ittwo = (TextView) view.findViewById(R.id.popu_tv_itemtwo);
		ittwo.setText("我的发布");
		ittwo.setOnClickListener(this);
		
		// 显示第三四项
		view.findViewById(R.id.style_one).setVisibility(View.VISIBLE);
		view.findViewById(R.id.style_two).setVisibility(View.VISIBLE);
		view.findViewById(R.id.popu_tv_itemthree).setOnClickListener(this);
		view.findViewById(R.id.popu_tv_itemfour).setOnClickListener(this);
		
		
		// A menu still open from before the pause is closed before its popup is replaced.
		closePW();
		pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// The background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
	}
	
	@Override
	protected void initLayout() {
		super.initLayout();
	}
	
	@Override
	public void changeTitle(String pageUrl) {
		super.changeTitle(pageUrl);
		// Only these four list pages get the share button that opens the menu; any other page gets
		// a plain back bar.
		if (pageUrl.contains("/Joke/List") || 
				pageUrl.contains("/Joke/MyList")||
				pageUrl.contains("/Joke/MyHouseList")||
				pageUrl.contains("/Joke/MyCommentList")) {
			
			setActionBarType("", ActionBarType.BACK_CUSTOM, R.drawable.share, "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu(v);
				}
			});
		} else {
			setActionBarType("", ActionBarType.BACK, -1, "", null);
		}
	}

	/**
	 * 点击菜单
	 */
	public void menu(View v) {
		// The button toggles the popup, tracked by MenuIsOpen, which closePW also clears when an
		// item is picked; a popup closed by a touch outside counts as closed.
		if(MenuIsOpen && pw.isShowing()){
			pw.dismiss(); 
			MenuIsOpen = false;
		}else{
			// The popup drops down 50 px right of the button and is lifted by one eightieth of the
			// screen height, e.g. 24 px on a 1920 px screen.
			pw.showAsDropDown(v, 50, -AppUtil.getScreenHeight(FunTimeActivity.this)/80);
			MenuIsOpen = true;
		}
	}

	/**
	 * 投稿跳转
	 */
	private void contribute() {
		closePW();
		// 判断用户是否登录
		User u = AppStatic.getInstance().getUser();
		// A user counts as logged in only with a non-null, non-empty id; the same check guards the
		// three personal pages below.
		if(u != null && u.getId() != null && !u.getId().equals("")){
			startActivity(new Intent(FunTimeActivity.this, SubmitActivity.class));
		}else{
			startActivity(new Intent(FunTimeActivity.this, HomeActivity.class));
		}
	}
	
	/**
	 * 我的发布
	 */
	private void myPublish() {
		closePW();
		// 判断用户是否登录
		User u = AppStatic.getInstance().getUser();
		if(u != null && u.getId() != null && !u.getId().equals("")){
			loadUrl(AppCons.HTML_URL+"/Joke/MyList");
		}else{
			startActivity(new Intent(FunTimeActivity.this, HomeActivity.class));
		}
	}

	/**
	 * 我的收藏
	 */
	private void myCollection() {
		closePW();
		// 判断用户是否登录
		User u = AppStatic.getInstance().getUser();
		if(u != null && u.getId() != null && !u.getId().equals("")){
			loadUrl(AppCons.HTML_URL+"/Joke/MyHouseList");
		}else{
			startActivity(new Intent(FunTimeActivity.this, HomeActivity.class));
		}
	}

	/**
	 * 我的评论
	 */
	private void myComments() {
		closePW();
		// 判断用户是否登录
		User u = AppStatic.getInstance().getUser();
		if(u != null && u.getId() != null && !u.getId().equals("")){
			loadUrl(AppCons.HTML_URL+"/Joke/MyCommentList");
		}else{
			startActivity(new Intent(FunTimeActivity.this, HomeActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bar_left:
			// From a personal page, the bar's back loads the list instead of going back in the web
			// view. The history is cleared one second later so that web back from the list does
			// not return to the personal page.
			if (url.contains("/Joke/MyList") || 
				url.contains("/Joke/MyHouseList")||
				url.contains("/Joke/MyCommentList")	) {
				loadUrl(AppCons.HTML_URL+"/Joke/List");
				mWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWebView.clearHistory();
					}
				}, 1000);
			} else if (url.contains("/Joke/List")) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			} else {
				super.onClick(v);
			}
			break;
		case R.id.popu_tv_itemone:
			contribute();
			break;
		case R.id.popu_tv_itemtwo:
			myPublish();
			break;
		case R.id.popu_tv_itemthree:
			myCollection();
			break;
		case R.id.popu_tv_itemfour:
			myComments();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回到首页的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled: on the list it closes the screen, and elsewhere
		// the base class handles it; false is returned in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
			if (url.contains("/Joke/List") ) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}
	

	/**
	 * pw may still be null here, so it is checked first; the flag is cleared even when no popup
	 * was showing.
	 */
	private void closePW() {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		MenuIsOpen = false;
	}
	
	
}
