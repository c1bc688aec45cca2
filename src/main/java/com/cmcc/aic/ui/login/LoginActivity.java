/*
 * Collects a phone number and password, checks them locally and posts a login request; on success
 * it stores the returned user in AppStatic, saves the credentials to the "aic_login" preferences
 * and closes. checkInput records an error title and message in fields, and onClick shows them
 * right after a failed check, so the two run in that order. The isBack flag separates the back-bar
 * exit from every other exit: onDestroy calls exitLoginHome unless back was pressed. The
 * forgot-password button opens FindPasswordOneActivity.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.login.LoginParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.StringUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.util.TripleDESUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText mCellphone;
	private EditText mPassword;
	private SharedPreferences sp;
	/**
	 * Written only by checkInput when a check fails, and read by onClick straight afterwards to
	 * fill the error dialog.
	 */
	private String dialogContent;
	private String dialogTitle;
	/**
	 * Starts false, so any finish other than the back-bar one, including a successful login, leads
	 * onDestroy to call exitLoginHome.
	 */
	private boolean isBack = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_login);
	}
	
	@Override
	protected void onDestroy() {
		// Skipped only when the user left through the back bar.
		if(!isBack)
			AppStatic.getInstance().exitLoginHome();
		super.onDestroy();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("登录", ActionBarType.BACK, 0, "", null);
		mCellphone = (EditText) findViewById(R.id.login_bt_cellphone);
		mPassword = (EditText) findViewById(R.id.login_bt_password);
		findViewById(R.id.login_bt_landing).setOnClickListener(this);
		findViewById(R.id.login_bt_forgetpassword).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
	
		// The login callback writes through sp, so the callback relies on this assignment having
		// already run.
		sp = getSharedPreferences("aic_login", MODE_PRIVATE);		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_bt_landing:
			// Both values are trimmed, so leading or trailing spaces in the password are dropped
			// before it is checked, hashed and stored.
			String userPhone = mCellphone.getText().toString().trim();
			String password = mPassword.getText().toString().trim();
			if(checkInput(userPhone, password)){
				login(userPhone, password);
			}else {
				initDialogShow(dialogTitle, dialogContent);
			}
			
			break;
			
		case R.id.login_bt_forgetpassword:
			Intent intentForget = new Intent();
			intentForget.setClass(LoginActivity.this, FindPasswordOneActivity.class);
			startActivity(intentForget);
			
			break;
			
			//后退
		case R.id.tv_bar_left:
			// Set before finish so that onDestroy sees it and skips exitLoginHome.
			isBack = true;
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			break;
		
		}
	}
	
	/**
	 *判断输入
	 * 
	 */
	private boolean checkInput(String phone, String pwd){
		// The checks run in order and stop at the first failure, so an empty phone is reported
		// even when the password is also bad.
		if(TextUtils.isEmpty(phone)){
			dialogTitle = "手机号码错误";
			dialogContent = "请输入手机号码";
			return false;
		}else if(!StringUtil.regExpVerify(phone, "1[0-9]{10}")){
			dialogTitle = "手机号码错误";
			dialogContent = "你输入的是一个无效手机号码";
			return false;
		}
		else if(TextUtils.isEmpty(pwd)||pwd.length()<6||pwd.length()>18|| !StringUtil.regExpVerify(pwd, "^[A-Za-z0-9]+$")){
			dialogTitle = "密码错误";
			dialogContent = "密码必须为6-18位的数字或英文";
			return false;
		}
		
		return true;
		
	}

	/**
	 * The request carries the phone, the device's local IP and the password after
	 * MD5Encode.generatePassword, never the raw password. The answer arrives in the AjaxCallback
	 * below.
	 */
	public void login(final String userPhone, final String password) {
		// The guard avoids calling show on a dialog that is already visible.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		LoginParser.MyRequestBody body = new LoginParser.MyRequestBody();
		body.setParameter(userPhone, AppUtil.getLocalIpAddress(), MD5Encode.generatePassword(password));
		request.excuteJson(AppCons.SERVER_URL + "/api/User/Login", body,
				aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// A null json means no usable response, so the toast shows the AjaxStatus
						// message.
						if (json != null) {
							Log.v("登录---", "登录---" + json.toString());
							LoginParser paser = new LoginParser(json);
							String respCode = paser.getResponse().mHeader.respCode;
							// The code treats only "0" as success; any other code counts as
							// failure.
							if (respCode.equals("0")) {
								User user = paser.mResponse.mBody.data;
								AppStatic.getInstance().setUser(user);
								//存储登录信息
								try {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("loginName", userPhone);
									// The stored password is the trimmed user input passed through
									// TripleDESUtil.encode, not the MD5 form sent to the server.
									// Any exception in this block is printed, and login still
									// completes.
									editor.putString("password", TripleDESUtil.encode(password));
									editor.putString("avatar", user.getAvatar());
									editor.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
								ToastUtil.showShortToast(LoginActivity.this, "登录成功");
								finish();
								
							}else if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
								ToastUtil.showShortToast(LoginActivity.this, paser.getResponse().mHeader.respDesc);
							} else {
								ToastUtil.showShortToast(LoginActivity.this, "登录失败");
							}
						} else {
							ToastUtil.showShortToast(LoginActivity.this, status.getMessage());
						}
						// This runs on every path, success, failure or no response, so the
						// progress dialog never stays open.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}	
					}										
				});

	}
	
}
