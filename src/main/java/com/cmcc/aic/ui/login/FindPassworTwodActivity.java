/*
 * Second step of password recovery: it shows the phone number passed in the "phoneNum" intent
 * extra, lets the user ask for a new code, and sends the typed code to the server for checking.
 * Both network calls follow the same pattern. Each shows the inherited progress dialog, posts a
 * JSON body through HttpRequest, parses the reply with a parser, branches on its header respCode,
 * and dismisses the dialog at the end of the callback. A successful check opens
 * FindPasswordSuccessActivity with the same number and closes this screen.
 */
package com.cmcc.aic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.parser.login.RegistForYZParser;
import com.cmcc.aic.parser.login.SendCodeBYParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.ToastUtil;

import org.json.JSONObject;

/**
 * 找回密码
 * 
 * @类名 FindPassworTwodActivity.java
 * 
 */
public class FindPassworTwodActivity extends BaseActivity {

	/**
	 * Holds the code the user types; it is trimmed before the empty check and before it is sent.
	 */
	private EditText mCode;
	private TextView mCellphone;

	/**
	 * Read from the intent in prepareData. The same value is used for resending the code, for
	 * checking it, and as the extra handed to the next screen.
	 */
	private String phoneNum;

	private Button reGetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_find_password_two);
		mCellphone = (TextView) findViewById(R.id.registTwo_tv_cellphone);
		mCode = (EditText) findViewById(R.id.findOne_ed_code);
		reGetCode = (Button) findViewById(R.id.findOne_bt_getCode);
		reGetCode.setOnClickListener(this);
		findViewById(R.id.findOne_bt_ok).setOnClickListener(this);
		// Registers this screen in the shared AppStatic list; onDestroy removes it again.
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
	protected void prepareData() {
		super.prepareData();
		phoneNum = this.getIntent().getStringExtra("phoneNum");
		// The number is only shown when the extra is present and non-empty; otherwise the TextView
		// keeps its layout text.
		if(!TextUtils.isEmpty(phoneNum)){
			mCellphone.setText(phoneNum);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.findOne_bt_getCode:
			getCode(phoneNum);
			break;
		case R.id.findOne_bt_ok:
			// A code that is blank after trimming only raises a toast and sends no request.
			String code = mCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showShortToast(this, "请输入验证码!");
			}else{
				checkVerifyCode(phoneNum, code);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 验证验证码
	 * @param phone
	 * @param code
	 */
	private void checkVerifyCode(final String phone,String code){
		// The dialog is shown only if it exists and is not already up, so a second tap does not
		// call show twice.
		if ((dialog != null) && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(FindPassworTwodActivity.this);
		RegistForYZParser.MyRequestBody body = new RegistForYZParser.MyRequestBody();
		body.setParameter(phone, code);
		// The body carries the phone and the code through RegistForYZParser.MyRequestBody.
		request.excuteJson(AppCons.SERVER_URL+"/api/VerifyCode/CheckVerify",
				body, aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						// A null response is treated as a transport failure, and the AjaxStatus
						// message is shown instead of parsing.
						if(response!=null){
							Log.v("验证验证码---", "验证验证码---"+response.toString());
							RegistForYZParser paser = new RegistForYZParser(response);
							String respCode = paser.getResponse().mHeader.respCode;
							// "0" means the code is accepted, "-1" means it is wrong or expired,
							// and "-3" means the phone format is bad. Any other code shows the
							// server's respDesc, or a generic failure text when that is empty.
							if(respCode.equals("0")){
								ToastUtil.showShortToast(FindPassworTwodActivity.this, "验证码验证成功");
								Intent intent = new Intent(FindPassworTwodActivity.this,FindPasswordSuccessActivity.class);
								// This passes the field phoneNum, not the parameter phone; onClick
								// passes the field, so both hold the same value.
								intent.putExtra("phoneNum", phoneNum);
								startActivity(intent);
								// The screen is finished so that Back from the password screen
								// does not return to code entry.
								finish();
							}else if(respCode.equals("-1")){
								ToastUtil.showShortToast(FindPassworTwodActivity.this, "验证码不正确或已过期");
							}else if(respCode.equals("-3")){
								ToastUtil.showShortToast(FindPassworTwodActivity.this, "手机号码格式不正确");
							}else{
								ToastUtil.showShortToast(FindPassworTwodActivity.this, TextUtils.isEmpty(paser.getResponse().mHeader.respDesc) ? "验证码验证失败" : paser.getResponse().mHeader.respDesc);
							}
						}else{
							ToastUtil.showShortToast(FindPassworTwodActivity.this,status.getMessage());
						}
						// The dialog is dismissed after the reply is handled, whether the response
						// was null or not.
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
	
	
	
	/**
	 * 获取验证码
	 * @param phone
	 */
	private void getCode(final String phone){
		// This resends the code for the same number. Unlike step one, success only shows a toast
		// and stays on this screen.
		if ((dialog != null) && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(FindPassworTwodActivity.this);
		SendCodeBYParser.MyRequestBody body = new SendCodeBYParser.MyRequestBody();
		body.setParameter(phone);
		request.excuteJson(AppCons.SERVER_URL+"/api/VerifyCode/RequestVerifyByPhone",
				body, aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						if(response!=null){
							Log.v("findPW-two--", "findPW-two--"+response.toString());
							SendCodeBYParser paser = new SendCodeBYParser(response);
							String respCode = paser.getResponse().mHeader.respCode;
							if(respCode.equals("0")){
								Toast.makeText(FindPassworTwodActivity.this, "验证码下发成功", Toast.LENGTH_SHORT).show();
							}else{
								if(!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)){
									Toast.makeText(FindPassworTwodActivity.this, paser.getResponse().mHeader.respDesc, Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(FindPassworTwodActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(FindPassworTwodActivity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
						}
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
	
}
