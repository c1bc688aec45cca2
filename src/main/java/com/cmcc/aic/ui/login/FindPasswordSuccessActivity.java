/*
 * Final step of password recovery: the user enters a new password twice. It is checked locally for
 * length, characters and match, then sent to the server together with the phone number received
 * from step two. The password is passed through MD5Encode.generatePassword, and the local IP comes
 * from AppUtil. On respCode "0", the screen leaves the AppStatic list, calls AppStatic.exit, opens
 * LoginActivity and finishes. Other codes show the server's respDesc, or a fallback text.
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
import com.cmcc.aic.parser.login.FindPasswordParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.StringUtil;

import org.json.JSONObject;

public class FindPasswordSuccessActivity extends BaseActivity {

	/**
	 * New password input; its trimmed text is validated and sent.
	 */
	private EditText newPWEdt;
	/**
	 * Confirmation input; it is compared only after the new password itself passes validation.
	 */
	private EditText confirmPWEdt;
	/**
	 * Filled from the "phoneNum" extra in prepareData and sent as the account to reset.
	 */
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_find_passwor_success);
		newPWEdt  = (EditText)findViewById(R.id.findP_ed_password);
		confirmPWEdt = (EditText)findViewById(R.id.findP_ed_newpassword);
		findViewById(R.id.findP_bt_ok).setOnClickListener(this);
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
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.findP_bt_ok:
			String newPW = newPWEdt.getText().toString().trim();
			String confirmPW = confirmPWEdt.getText().toString().trim();
			// The password must have 6 to 18 characters, inclusive, and only ASCII letters and
			// digits. "abc123" passes, "abc12" is too short, and "abc-123" fails the pattern.
			if (!TextUtils.isEmpty(newPW) && newPW.length() >= 6 && newPW.length() <= 18 
					&& StringUtil.regExpVerify(newPW, "^[A-Za-z0-9]+$")) {
				// Both values were trimmed, so surrounding spaces do not cause a mismatch.
				if(!confirmPW.equals(newPW)){
					initDialogShow("密码错误", "密码不一致请重新输入");
				}else{
					findPassword(phoneNum,newPW);
				}
			} else {
				initDialogShow("密码错误", "密码必须为6-18位的数字或英文");
			}
			break;
		default:
			break;
		}
	}
	
	private void findPassword(final String phone,String password){
		if ((dialog != null) && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(FindPasswordSuccessActivity.this);
		FindPasswordParser.MyRequestBody body = new FindPasswordParser.MyRequestBody();
		// The body holds the phone, the output of MD5Encode.generatePassword for the password, and
		// the address from AppUtil.getLocalIpAddress.
		body.setParameter(phone,MD5Encode.generatePassword(password),AppUtil.getLocalIpAddress());
		request.excuteJson(AppCons.SERVER_URL+"/api/User/FindPassword",
				body, aQuery, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						if(response!=null){
							Log.v("findpw---", "findpw---"+response.toString());
							FindPasswordParser paser = new FindPasswordParser(response);
							String respCode = paser.getResponse().mHeader.respCode;
							if(respCode.equals("0")){
								Toast.makeText(FindPasswordSuccessActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(FindPasswordSuccessActivity.this, LoginActivity.class);
								// The order matters here. This screen drops out of the shared list
								// before exit() runs, then LoginActivity is started and finish()
								// closes this screen itself.
								AppStatic.getInstance().removeActivity(FindPasswordSuccessActivity.this);
								AppStatic.getInstance().exit();
								startActivity(intent);
								finish();
							}else{
								if(!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)){
									Toast.makeText(FindPasswordSuccessActivity.this, paser.getResponse().mHeader.respDesc, Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(FindPasswordSuccessActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(FindPasswordSuccessActivity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
						}
						// The dialog is dismissed after the reply has been handled.
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					
				});
	}
	
	
}
