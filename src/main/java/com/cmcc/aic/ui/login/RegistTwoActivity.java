/*
 * Second step of registration: shows the phone number forwarded by RegistActivity, lets the user
 * request the code again, and submits the entered code with the forwarded nickname and password.
 * On success it stores the returned user and credentials the same way LoginActivity does, then
 * opens RegistSuccessActivity. Like step one, it adds itself to AppStatic in onCreate and removes
 * itself in onDestroy.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.login.RegistParser;
import com.cmcc.aic.parser.login.SendCodeParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.util.TripleDESUtil;

import org.json.JSONObject;

public class RegistTwoActivity extends BaseActivity {
	private TextView mPhone;
	private EditText mCode;
	private Button mGetCode;
	private String phone;
	private String nickName;
	private String password;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_regist_two);
		AppStatic.getInstance().addActivity(this);
		// The views are bound here, right after the content view is set, and prepareData later
		// writes the phone into mPhone.
		mPhone = (TextView) findViewById(R.id.registTwo_ed_cellphone);
		mCode = (EditText) findViewById(R.id.registTwo_ed_code);
		mGetCode = (Button) findViewById(R.id.registTwo_bt_getCode);
		findViewById(R.id.registTwo_bt_ok).setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppStatic.getInstance().removeActivity(this);
		
	}
	

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("注册", ActionBarType.BACK, 0, "", null);
	}
	

	@Override
	protected void prepareData() {
		super.prepareData();
		// The keys match those RegistActivity puts. If "phone" is missing, the resend button does
		// nothing and mPhone keeps its layout text.
		phone = getIntent().getStringExtra("phone");
		nickName = getIntent().getStringExtra("nickName");
		password = getIntent().getStringExtra("password");
		sp = getSharedPreferences("aic_login", MODE_PRIVATE);
		if(!TextUtils.isEmpty(phone)){
			mPhone.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.registTwo_bt_getCode:
			// Without a forwarded phone there is no number to send a code to, so the click is
			// ignored.
			if(!TextUtils.isEmpty(phone)){
				getVerifyCode();
			}
			break;
			
		case R.id.registTwo_bt_ok:
			String code = mCode.getText().toString().trim();
			// Only emptiness is checked; the trimmed code is sent to the server as is.
			if(TextUtils.isEmpty(code)){
				ToastUtil.showShortToast(this, "请输入验证码");			
			}else {
				regist(phone, code, password, nickName);
			}
			break;
		}
		
	}
	
	
	/**
	 * 获取验证码
	 *
	 */

	private void getVerifyCode(){
		// Same request as in RegistActivity, but it stays on this screen whatever the result.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		SendCodeParser.MyRequestBody body = new SendCodeParser.MyRequestBody();
		body.setParameter(phone);
		request.excuteJson(AppCons.SERVER_URL + "/api/VerifyCode/RequestVerify", body,
				aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							Log.v("r获取验证码---", "r获取验证码---" + json.toString());
							SendCodeParser paser = new SendCodeParser(json);
							String respCode = paser.getResponse().mHeader.respCode;
							if (respCode.equals("0")) {
								ToastUtil.showShortToast(RegistTwoActivity.this, "验证码下发成功");
							}else if (respCode.equals("-1")) {
								ToastUtil.showShortToast(RegistTwoActivity.this, "验证码生成失败");
							} else if (respCode.equals("-2")){
								ToastUtil.showShortToast(RegistTwoActivity.this, "下发短信失败");
							}
							else if (respCode.equals("-3")){
								ToastUtil.showShortToast(RegistTwoActivity.this, "手机号码格式不正确");
							}else if (respCode.equals("-4")){
								ToastUtil.showShortToast(RegistTwoActivity.this, "手机号已注册");
							}else{
								ToastUtil.showShortToast(RegistTwoActivity.this, paser.mResponse.mHeader.respDesc);
							}
						} else {
							ToastUtil.showShortToast(RegistTwoActivity.this, status.getMessage());
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}	
					}										
				});
		
	}
	
	/**
	 * 注册帐号
	 *
	 */
	private void regist(final String phone, final String code, final String password, String nickName){
		// The request carries the phone, the code, the MD5 password, the local IP and the
		// nickname, in that order. The password stored on success is the TripleDES form instead.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest requestReg = new HttpRequest();
		AQueryUtil aQueryReg = new AQueryUtil(this);
		RegistParser.MyRequestBody bodyReg = new RegistParser.MyRequestBody();
		bodyReg.setParameter(phone, code, MD5Encode.generatePassword(password), AppUtil.getLocalIpAddress(), nickName);
		requestReg.excuteJson(AppCons.SERVER_URL + "/api/User/Register", bodyReg,
				aQueryReg, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							Log.v("注册---", "注册---" + json.toString());
							RegistParser paser = new RegistParser(json);
							String respCode = paser.getResponse().mHeader.respCode;
							// "0" means registered; the response body carries the new user, who
							// becomes the current user at once.
							if (respCode.equals("0")) {
								User user = paser.mResponse.mBody.data;
								AppStatic.getInstance().setUser(user);
								//存储登录信息
								try {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("loginName", phone);
									editor.putString("password", TripleDESUtil.encode(password));
									editor.putString("avatar", user.getAvatar());
									editor.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
								ToastUtil.showShortToast(RegistTwoActivity.this, "注册成功");
								// This screen finishes right after starting RegistSuccessActivity,
								// and that activity's onDestroy later calls AppStatic's exit.
								Intent intent = new Intent(RegistTwoActivity.this, RegistSuccessActivity.class);
								startActivity(intent);
								finish();
							}else {
								ToastUtil.showShortToast(RegistTwoActivity.this, paser.mResponse.mHeader.respDesc);
							}
						} else {
							ToastUtil.showShortToast(RegistTwoActivity.this, status.getMessage());
						}
						// Runs on all paths, so the progress dialog closes whatever the outcome.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}	
					}										
				});
		
	}
}
