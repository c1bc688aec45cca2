/*
 * First step of registration: checks the nickname, phone and password, then asks the server to
 * send a verification code to the phone. When the code is sent, it passes the three values to
 * RegistTwoActivity as intent extras and finishes. It registers itself with AppStatic in onCreate
 * and removes itself in onDestroy. The three String fields hold the values read at click time, and
 * the network callback reads them later.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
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
import com.cmcc.aic.parser.login.SendCodeParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.StringUtil;
import com.obvalin.aic.util.ToastUtil;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	private EditText mNickName;
	private EditText mPhone;
	private EditText mPassword;
	/**
	 * Captured in onClick and read again in the async callback, so the values forwarded are those
	 * checked on the last click.
	 */
	private String phone;
	private String nickName;
	private String password;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_regist);
		// Pairs with removeActivity in onDestroy.
		AppStatic.getInstance().addActivity(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("注册", ActionBarType.BACK, 0, "", null);
		mNickName = (EditText) findViewById(R.id.regist_ed_nickname);
		mPhone = (EditText) findViewById(R.id.regist_ed_callphone);
		mPassword = (EditText) findViewById(R.id.regist_ed_password);
		findViewById(R.id.regist_bt_ok).setOnClickListener(this);		
	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_bt_ok:
			nickName = mNickName.getText().toString().trim();
			phone = mPhone.getText().toString().trim();
			password = mPassword.getText().toString().trim();
			// Only emptiness is checked for the nickname.
			if(TextUtils.isEmpty(nickName)){
				initDialogShow("昵称有误", "昵称不能为空或超过10个字符");
			}
			else if(TextUtils.isEmpty(phone)||!StringUtil.regExpVerify(phone, "^13[4-9]\\d{8}$|^15[012789]\\d{8}$|^18[23478]\\d{8}$|^147\\d{8}$")){
				initDialogShow("手机号码错误", "你输入的是一个无效手机号码");
			}
			else if(TextUtils.isEmpty(password)||password.length()<6||password.length()>18|| !StringUtil.regExpVerify(password, "^[A-Za-z0-9]+$")){
				initDialogShow("密码错误", "密码必须为6-18位的数字或英文");
			}else {
				getVerifyCode();
			}
				break;
		}
				
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppStatic.getInstance().removeActivity(this);
		
	}
	
	/**
	 * Sends the checked phone to the verify-code endpoint; only a "0" response moves on to step
	 * two.
	 */
	private void getVerifyCode(){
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
							Log.v("获取验证码---", "获取验证码---" + json.toString());
							SendCodeParser paser = new SendCodeParser(json);
							String respCode = paser.getResponse().mHeader.respCode;
							// Each known code gets its own toast. Any other code shows nothing,
							// but the dialog is still dismissed below.
							if (respCode.equals("0")) {
								ToastUtil.showShortToast(RegistActivity.this, "验证码下发成功");
								Intent intent = new Intent(RegistActivity.this,  RegistTwoActivity.class);
								// These extra keys must match the ones
								// RegistTwoActivity.prepareData reads.
								intent.putExtra("nickName", nickName);
								intent.putExtra("phone", phone);
								intent.putExtra("password", password);
								startActivity(intent);
								// Finishing removes this screen, so going back from step two does
								// not return to it.
								finish();
							}else if (respCode.equals("-1")) {
								ToastUtil.showShortToast(RegistActivity.this, "验证码生成失败");
							} else if (respCode.equals("-2")){
								ToastUtil.showShortToast(RegistActivity.this, "下发短信失败");
							}else if (respCode.equals("-3")){
								ToastUtil.showShortToast(RegistActivity.this, "手机号码格式不正确");
							}else if (respCode.equals("-4")){
								ToastUtil.showShortToast(RegistActivity.this, "手机号已注册");
							}
						} else {
							ToastUtil.showShortToast(RegistActivity.this, status.getMessage());
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}	
					}										
				});
		
	}

}
