/*
 * Shows the logged-in user's profile and settings: avatar, nickname, city, sex and a feedback dot,
 * plus a switch for the notification service and links to profile editing, password change and
 * feedback. onCreate binds views and builds a logout confirmation dialog whose two buttons are
 * routed into the same onClick as the screen's own views. prepareData loads the user from
 * AppStatic and opens the aic_login preferences, which the notification toggle and logout then
 * write to. The running flag of NotifyIntentService lives in AppStatic.mService and is mirrored
 * into the "notify" preference.
 */
package com.cmcc.aic.ui.i;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.MainActivity;
import com.cmcc.aic.ui.activity.AicActivity;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.view.CircleAsyncImageView;

public class IActivity extends BaseActivity {

	private long exitTime;

	private CircleAsyncImageView iconIv;
	private TextView nameTv;
	private TextView regionTv;
	private ImageView sexIv;
	private ImageView feedBackIv;
	private ImageView notifyIv;

	/**
	 * Opened in prepareData; the toggle and logout branches of onClick write through it, so they
	 * rely on prepareData having run first.
	 */
	private SharedPreferences sp;

	private Intent notifyIntent;

	private User user;

	Dialog logoutDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_i);
		notifyIntent = new Intent(this, NotifyIntentService.class);
		iconIv = (CircleAsyncImageView) findViewById(R.id.i_iconIv);
		nameTv = (TextView) findViewById(R.id.i_nameTv);
		regionTv = (TextView) findViewById(R.id.i_regionTv);
		sexIv = (ImageView) findViewById(R.id.i_sexIv);
		feedBackIv = (ImageView) findViewById(R.id.i_feedbackNotifyIv);
		notifyIv = (ImageView) findViewById(R.id.i_notifyIv);
		notifyIv.setOnClickListener(this);
		findViewById(R.id.i_updateInfoTv).setOnClickListener(this);
		findViewById(R.id.i_pwUpTv).setOnClickListener(this);
		findViewById(R.id.i_logOutBtn).setOnClickListener(this);
		findViewById(R.id.i_feedbackLayout).setOnClickListener(this);
		View logoutView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
		logoutView.findViewById(R.id.logout_logoutBtn).setOnClickListener(this);
		logoutView.findViewById(R.id.logout_cancleBtn).setOnClickListener(this);
		// The dialog is built once and reused; onClick shows it and dismisses it from either of
		// its buttons.
		logoutDialog = DialogUtil.getMenuDialog(this, logoutView);
	};

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("个人中心", ActionBarType.ONLYTITLE, 0, "", null);
		aquery.id(R.id.i_tv_home_page).clicked(this);
		aquery.id(R.id.i_tv_activity).clicked(this);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		sp = getSharedPreferences("aic_login", MODE_PRIVATE);
		// The toggle icon mirrors AppStatic.mService, the shared flag that onClick also flips.
		if (AppStatic.mService) {
			notifyIv.setImageResource(R.drawable.iconon);
		} else {
			notifyIv.setImageResource(R.drawable.iconoff);
		}
		user = AppStatic.getInstance().getUser();
		// With no user, the fields keep their layout defaults and the feedback dot is left as laid
		// out.
		if (user != null) {
			if (!TextUtils.isEmpty(user.getAvatar())) {
				iconIv.setUrl(user.getAvatar());
			}
			if (!TextUtils.isEmpty(user.getNickName())) {
				nameTv.setText(user.getNickName());
			}
			if (!TextUtils.isEmpty(user.getCity())) {
				regionTv.setText(user.getCity());
			}
			// 1 = male, 0 = female
			if (user.getSex() == 1) {
				sexIv.setImageResource(R.drawable.sex_male);
			} else if (user.getSex() == 0) {
				sexIv.setImageResource(R.drawable.sex_fmale);
			}
			if (AppStatic.mHaveFeedBack) {
				feedBackIv.setVisibility(View.VISIBLE);
			} else {
				feedBackIv.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.i_notifyIv:
				// Flips the service on or off; if notifyIntent were null neither branch runs, yet
				// the current flag is still saved below.
				if (AppStatic.mService && notifyIntent != null) {
					AppStatic.mService = false;
					stopService(notifyIntent);
					notifyIv.setImageResource(R.drawable.iconoff);
				} else if (notifyIntent != null) {
					AppStatic.mService = true;
					startService(notifyIntent);
					notifyIv.setImageResource(R.drawable.iconon);
				}
				// commit writes synchronously, so the saved "notify" value matches mService before
				// the click returns.
				SharedPreferences.Editor notifyEt = sp.edit();
				notifyEt.putBoolean("notify", AppStatic.mService);
				notifyEt.commit();
				break;
			case R.id.i_updateInfoTv:
				Intent intent = new Intent(this, IInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.i_pwUpTv:
				Intent passwordIntent = new Intent(this, IUpPasswordActivity.class);
				startActivity(passwordIntent);
				break;
			case R.id.i_feedbackLayout:
				startActivity(new Intent(this, FeedbackActivity.class));
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
				break;
			case R.id.i_logOutBtn:
				logoutDialog.show();
				break;
			case R.id.i_tv_home_page:
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
				break;
			case R.id.i_tv_activity:
				Intent activityIntent = new Intent(this, AicActivity.class);
				startActivity(activityIntent);
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
				finish();
				break;
			case R.id.logout_logoutBtn: // 注销
				// Logout stops the notification service, blanks the saved login name and password,
				// clears the shared user, and restarts at MainActivity.
				stopService(notifyIntent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("loginName", "");
				editor.putString("password", "");
				editor.commit();
				AppStatic.getInstance().setUser(null);
				logoutDialog.dismiss();
				Intent intentMain = new Intent(this, MainActivity.class);
				startActivity(intentMain);
				finish();
				break;
			case R.id.logout_cancleBtn:
				logoutDialog.dismiss();
				break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the web screen, every back press, repeats included, counts toward the 2000 ms
			// double-press exit; there is no page history to walk back.
			if ((System.currentTimeMillis() - exitTime) < 2000) {
				BaseAppManager.getInstance().exit();
			} else {
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		// Only the back key is consumed; other keys (volume and so on) get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
