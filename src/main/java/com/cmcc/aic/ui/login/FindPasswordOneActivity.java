/*
 * First step of password recovery: the user types a phone number, which is checked locally against
 * a mobile-number pattern. If it passes, a verification code is requested for it. When the server
 * answers with respCode "0", FindPassworTwodActivity is opened with the number, and this screen
 * stays in the back stack. The screen registers itself in the AppStatic list while it is alive.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.parser.login.SendCodeBYParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.StringUtil;

import org.json.JSONObject;

/**
 * 找回密码页面
 * @类名  FindPasswordOneActivity.java
 */
public class FindPasswordOneActivity extends BaseActivity {

	/**
	 * Input for the phone number; its trimmed text is what gets validated and sent.
	 */
	private EditText mCallPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_findpasswordone);
		mCallPhone = (EditText) findViewById(R.id.regist_et_cellphone);
		findViewById(R.id.regist_bt_accoding).setOnClickListener(this);
		AppStatic.getInstance().addActivity(this);
	}
	@Override
	protected void onDestroy() {
		AppStatic.getInstance().removeActivity(this);
		super.onDestroy();
	}
	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("找回密码", ActionBarType.BACK, 0, "", null);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_bt_accoding:
			String phoneNum = mCallPhone.getText().toString().trim();
			// The pattern accepts exactly 11 digits starting with 134–139, 150–152, 157–159,
			// 182–184, 187, 188 or 147. For example, "13812345678" passes, while "13012345678"
			// fails because 130 is not listed.
			if(!TextUtils.isEmpty(phoneNum) && StringUtil.regExpVerify(phoneNum,
					"^13[4-9]\\d{8}$|^15[012789]\\d{8}$|^18[23478]\\d{8}$|^147\\d{8}$")){
				getCode(phoneNum);
			}else{
				// Invalid or empty input shows an error dialog and sends no request.
				initDialogShow("手机号码错误", "你输入的是一个无效手机号码");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 * @param phone
	 */
	private void getCode(final String phone){
		// The dialog is shown only when it exists and is not already visible.
		if ((dialog != null) && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		SendCodeBYParser.MyRequestBody body = new SendCodeBYParser.MyRequestBody();
		body.setParameter(phone);
		request.excuteJson(AppCons.SERVER_URL+"/api/VerifyCode/RequestVerifyByPhone",
				body, aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						if(response!=null){
							Log.v("findPW-one--", "findPW-one--"+response.toString());
							SendCodeBYParser paser = new SendCodeBYParser(response);
							String respCode = paser.getResponse().mHeader.respCode;
							if(respCode.equals("0")){
								Toast.makeText(FindPasswordOneActivity.this, "验证码下发成功", Toast.LENGTH_SHORT).show();
								// Step two reads this "phoneNum" extra in its prepareData and
								// shows it.
								Intent intent = new Intent(FindPasswordOneActivity.this,FindPassworTwodActivity.class);
								intent.putExtra("phoneNum", phone);
								startActivity(intent);
								// This runs right after startActivity so the custom slide
								// animations replace the default transition.
								FindPasswordOneActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
							}else{
								if(!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)){
									Toast.makeText(FindPasswordOneActivity.this, paser.getResponse().mHeader.respDesc, Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(FindPasswordOneActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							// A null response means the request itself failed; the status message
							// is shown.
							Toast.makeText(FindPasswordOneActivity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
						}
						// The dialog is dismissed once the reply has been handled.
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
	
	
	
	
	
}
