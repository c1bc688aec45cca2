/*
 * Base for portrait screens that share one action bar layout. initAquery sets up the AQueryUtil
 * helper, a loading dialog and the input method manager that later calls depend on.
 * setActiviyContextView places a screen's layout inside the base frame, and setActionBarType and
 * setTitle drive the bar's buttons and title. The back key and the bar's left button finish the
 * screen with a reverse slide, and startActivity adds a forward slide, so screens derived from
 * this class animate the same way.
 */
package com.cmcc.aic.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.obvalin.aic.activity.BasicActivity;
import com.obvalin.aic.model.LastVerInfo;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;

public class BaseActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Created in initAquery; setTitle and setActionBarType dereference it, so they must not run
	 * before that hook.
	 */
	protected AQueryUtil aquery;
	/**
	 * Shared loading dialog; the web view subclass shows it while a page loads and dismisses it
	 * when the page finishes.
	 */
	protected Dialog dialog;
	protected InputMethodManager manager;
	private Drawable drawable;
	private TextView upText, upPercentage, upTotal, upStart, upCancel,upClose;
	private Dialog updataDialog;
	private static boolean isfrist = true;
	private boolean isccontinue = true;
	private LastVerInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks every screen derived from this class to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	@Override
	protected void initAquery() {
		aquery = new AQueryUtil(BaseActivity.this);
		dialog = DialogUtil.getCenterProgressDialog(BaseActivity.this, R.string.loading_prompt, true);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void getIntentParams() {
	}

	@Override
	protected void prepareData() {

	}	

	@SuppressWarnings("deprecation")
	private void iniUpDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View upView = inflater.inflate(R.layout.dialog_update, null);
		updataDialog = DialogUtil.getCenterDialog(this, upView);
		upClose.setOnClickListener(this);
		
		upText = (TextView) upView.findViewById(R.id.update_tv_text);
		upPercentage = (TextView) upView.findViewById(R.id.update_tv_percentage);
		upTotal = (TextView) upView.findViewById(R.id.update_tv_nunmber);
		upStart = (TextView) upView.findViewById(R.id.update_tv_start);
		upStart.setOnClickListener(this);
		upCancel = (TextView) upView.findViewById(R.id.update_tv_cancel);
		upCancel.setOnClickListener(this);
	}
	
	// ---------------------------------本文件使用的方法---------------------------------
	// ---------------------------------actionBar---------------------------------
	/**
	 * 设置显示的主界面
	 */
	protected void setActiviyContextView(int resId) {
		FrameLayout mContentContainer;
		// Each call sets the whole base_content layout again, so the inflated resId replaces any
		// earlier screen content and views found before the call are left detached.
		mContentContainer = ininFrameLayout();
		mContentContainer.removeAllViews();
		LayoutInflater.from(this).inflate(resId, mContentContainer);
	}

	/**
	 * 初始化customView
	 * 
	 * @return 返回需要下添加的layout的parent layout Container
	 */
	@SuppressLint("InflateParams")
	private FrameLayout ininFrameLayout() {
		setContentView(R.layout.base_content);
		return (FrameLayout) findViewById(R.id.action_bar_content_view);
	}

	/**
	 * 设置主界面上面的title
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setTitle(CharSequence title) {
		// Overrides Activity.setTitle so the text goes into the bar's middle TextView instead of
		// the window title.
		aquery.id(R.id.tv_bar_middle).text(title);
	}

	// 设置主体界面上的左右按钮
	// rightResId 右侧按钮的背景
	// tagName 右侧按钮上面的文字
	@SuppressWarnings("deprecation")
	public void setActionBarType(CharSequence title, ActionBarType barType, int rightResId, String tagName, View.OnClickListener rightClick) {
		// Hiding the left, right and close buttons first means each call starts from no buttons,
		// so only the case chosen below decides what is shown.
		closeActionBar();
		switch (barType) {
		case NONE:
			aquery.id(R.id.actionbar).visibility(View.GONE);
			break;
		case BACK:
			aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE).clicked(this);
			break;
		case BACK_CLOSE:
			aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE).clicked(this);
			aquery.id(R.id.tv_bar_left_close).visibility(View.VISIBLE).clicked(this);
			break;
		case BACK_CUSTOM:
			// With a rightResId of -1 or no listener, BACK_CUSTOM shows no buttons at all, not
			// even the back button.
			if (rightResId != -1 && rightClick != null) {
				aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE).clicked(this);
				aquery.id(R.id.tv_bar_right).background(rightResId).visibility(View.VISIBLE).text(tagName);
				// The listener goes on tv_bar_right_re, not on the tv_bar_right view whose
				// background and text were set above.
				aquery.id(R.id.tv_bar_right_re).clicked(rightClick);
			}
			break;
		default:
			break;
		}
		// Null or "" leaves the current title as it is; AdActivity passes "" so a title set from
		// the page stays.
		if (title != null&&!title.equals("")) {
			setTitle(title);
		}
	}

	/**
	 * 关闭actionBar上面的实际操作按钮
	 */
	private void closeActionBar() {
		aquery.id(R.id.tv_bar_left).visibility(View.GONE);
		aquery.id(R.id.tv_bar_right).visibility(View.GONE);
		aquery.id(R.id.tv_bar_left_close).visibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bar_left:
			finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toBeReturn;
		// Every back press, including auto-repeats, finishes the screen and is reported as
		// handled; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			toBeReturn = true;
		} else {
			toBeReturn = super.onKeyDown(keyCode, event);
		}
		return toBeReturn;
	}

	// 点击编辑框外部隐藏输入法
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Without a focused view, or with one not attached to a window, there is no token to
			// hide the keyboard from.
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				// HIDE_NOT_ALWAYS leaves the keyboard up when it was shown with SHOW_FORCED.
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.onTouchEvent(event);
	}

	// 显示提示对话框
	protected void initDialogShow(String title, String content) {
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_regist_prompt, null);

		// This local dialog hides the dialog field, so the shared loading dialog is untouched;
		// each call inflates and shows a fresh prompt.
		final Dialog dialog = DialogUtil.getCenterDialog(BaseActivity.this, dialogview);
		dialogview.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tishititle = (TextView) dialogview.findViewById(R.id.regist_dialog_tishititle);
		tishititle.setText(title);
		TextView tishicontent = (TextView) dialogview.findViewById(R.id.regist_dialog_tishicontent);
		tishicontent.setText(content);
		dialog.show();
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
        // Runs after every launch from this screen, giving the forward slide that mirrors the
        // reverse slide used on finish.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
}
