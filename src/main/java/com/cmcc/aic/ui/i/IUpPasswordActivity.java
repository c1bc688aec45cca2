/*
 * Changes the signed-in user's password. The action bar's "完成" handler checks the three fields in
 * a fixed order and shows only the first problem in erroTv. When all checks pass, it hashes the
 * old and new passwords with MD5Encode and calls updatePassword with the user's phone number and
 * local IP. On a server success code the plain new password is TripleDES-encoded into the
 * "aic_login" preferences under "password", and the screen closes. Known failure descriptions map
 * to string resources, and anything else shows a generic failure.
 */
package com.cmcc.aic.ui.i;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpPasswordPaser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.StringUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.util.TripleDESUtil;

import org.json.JSONObject;

/**
 * 修改用户密码
 */
public class IUpPasswordActivity extends BaseActivity {

	private EditText oldPasswordEdt;
	private EditText newPasswordEdt;
	private EditText confirmPasswordEdt;
	/**
	 * Inline error line; it becomes visible on the first showErroText call and nothing here hides
	 * it again, so it keeps showing the latest message.
	 */
	private TextView erroTv;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_i_uppassword);
		// 旧密码EditText
		oldPasswordEdt = (EditText) findViewById(R.id.i_up_oldPassword);
		// 新密码EditText
		newPasswordEdt = (EditText) findViewById(R.id.i_up_newPassword);
		// 确认新密码EditText
		confirmPasswordEdt = (EditText) findViewById(R.id.i_up_confirmPassword);
		// 提示Text
		erroTv = (TextView) findViewById(R.id.i_up_erroTv);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("修改密码", ActionBarType.BACK_CUSTOM, 0, "完成",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oldPW = oldPasswordEdt.getText().toString()
								.trim();
						String newPW = newPasswordEdt.getText().toString()
								.trim();
						String confirmPW = confirmPasswordEdt.getText()
								.toString().trim();
						// Checks stop at the first failure: new "abc12" fails the 6-18 length
						// rule, "abc 123" fails the regex, which allows only ASCII letters and
						// digits, and new "abc123" with confirm "abc124" reaches the mismatch
						// message.
						if (TextUtils.isEmpty(oldPW)) {
							showErroText("旧密码不能为空");
						} else if (TextUtils.isEmpty(newPW)
								|| newPW.length() < 6 || newPW.length() > 18
								|| !StringUtil.regExpVerify(newPW,
										"^[A-Za-z0-9]+$")) {
							showErroText("密码必须为6-18位的数字或英文");
						} else if (TextUtils.isEmpty(confirmPW)) {
							showErroText("请再次输入新密码");
						} else if (!newPW.equals(confirmPW)) {
							showErroText("两次输入的密码不一致,请重新输入");
						} else if (user != null) {
							// The server receives MD5-based values of both passwords; the raw new
							// password is passed along only to be saved locally after success.
							updatePassword(user.getPhoneNo(),
									AppUtil.getLocalIpAddress(),
									MD5Encode.generatePassword(newPW),
									MD5Encode.generatePassword(oldPW), newPW);
						}
					}
				});
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		// Read here and used by the click handler for the phone number.
		user = AppStatic.getInstance().getUser();
	}

	/**
	 * 显示错误提示
	 */
	private void showErroText(String text) {
		erroTv.setText(text);
		erroTv.setVisibility(View.VISIBLE);
	}

	private void updatePassword(String phone, String ip,
			final String password, String oldPassword, final String newPassword) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		IUpPasswordPaser.MyRequestBody body = new IUpPasswordPaser.MyRequestBody();
		body.setParameter(phone, password, oldPassword, ip);
		request.excuteJson(
				AppCons.SERVER_URL + "/api/User/ChangePassword",
				body, aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (object != null) {
							IUpPasswordPaser paser = new IUpPasswordPaser(object);
							// respDesc is read before the code check because the failure branches
							// match on its exact text.
							String respDesc = paser.getResponse().mHeader.respDesc;
							if (paser.getResponse().mHeader.respCode.equals("0")) {
								// 修改密码后，保存密码
								try {
									SharedPreferences sp = getSharedPreferences(
											"aic_login", MODE_PRIVATE);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("password",
											TripleDESUtil.encode(newPassword));
									edit.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
								ToastUtil.showShortToast(IUpPasswordActivity.this, "密码修改成功");
								finish();
								overridePendingTransition(
										R.anim.slide_in_from_left,
										R.anim.slide_out_from_right);
							} else if (respDesc.equals("参数不正确0")) {
								ToastUtil.showShortToast(IUpPasswordActivity.this, getResources()
												.getString(R.string.i_fail_p0));
								showErroText(getResources().getString(
										R.string.i_fail_p0));
							} else if (respDesc.equals("参数不正确1")) {
								ToastUtil.showShortToast(IUpPasswordActivity.this, getResources()
												.getString(R.string.i_fail_p1));
								showErroText(getResources().getString(
										R.string.i_fail_p1));
							} else if (respDesc.equals("参数不正确2")) {
								ToastUtil.showShortToast(IUpPasswordActivity.this, getResources()
												.getString(R.string.i_fail_p2));
								showErroText(getResources().getString(
										R.string.i_fail_p2));
							} else {
								ToastUtil.showShortToast(IUpPasswordActivity.this, "密码修改失败");
								showErroText("密码修改失败");
							}
						} else {
							ToastUtil.showShortToast(IUpPasswordActivity.this, getResources().getString(
									R.string.erro_net));
						}
						// Runs after every branch, so the progress dialog is closed on success,
						// server error and network failure alike.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

	}
}
