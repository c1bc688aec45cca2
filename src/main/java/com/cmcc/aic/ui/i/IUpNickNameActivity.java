/*
 * Lets the signed-in user edit their nickname. The field is filled from the User held by
 * AppStatic. The action bar's "完成" button validates the trimmed text, and updateNickName posts it
 * to the server. On a success code that User's nickname is set to the new value, and the screen
 * closes with a slide animation. The delete button only clears the field.
 */
package com.cmcc.aic.ui.i;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpNicknamePaser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.ToastUtil;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class IUpNickNameActivity extends BaseActivity {

	/**
	 * Holds the text that is validated and sent; the delete button empties it.
	 */
	private EditText nickNameEdt;
	private ImageButton deleteIb;
	/**
	 * Set in prepareData from AppStatic; its nickname is compared with the input and replaced
	 * after a successful request.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_i_upnickname);
		nickNameEdt = (EditText) findViewById(R.id.i_upNickNameEdt);
		deleteIb = (ImageButton) findViewById(R.id.i_upDeleteIb);

		deleteIb.setOnClickListener(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("名字", ActionBarType.BACK_CUSTOM, 0, "完成",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String nickName = nickNameEdt.getText().toString()
								.trim();
						// The input is trimmed first, so "  Tom  " becomes "Tom" (3 characters)
						// and passes; an empty result or one of 11 or more characters shows the
						// toast instead.
						if (!TextUtils.isEmpty(nickName)
								&& nickName.length() <= 10) {
							// An unchanged name skips the request and just closes the screen with
							// the same slide-out animation used on success.
							if (user.getNickName().equals(nickName)) {
								finish();
								overridePendingTransition(
										R.anim.slide_in_from_left,
										R.anim.slide_out_from_right);
								return;
							}
							updateNickName(user.getId(), nickName,
									AppUtil.getLocalIpAddress());
						} else {
							ToastUtil
								.showShortToast(IUpNickNameActivity.this, "昵称不能为空或超过10个字符");
						}
					}
				});
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		user = AppStatic.getInstance().getUser();
		if (user != null && !TextUtils.isEmpty(user.getNickName())) {
			nickNameEdt.setText(user.getNickName());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.i_upDeleteIb:// 删除按钮
			nickNameEdt.setText("");
			break;
		default:
			break;
		}
	}

	private void updateNickName(String userId, final String nickName, String ip) {
		// The dialog field comes from BaseActivity; it is shown only if present and not already
		// visible, and it is dismissed at the end of the callback on every path.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		IUpNicknamePaser.MyRequestBody body = new IUpNicknamePaser.MyRequestBody();
		body.setParameter(userId, nickName, ip);
		request.excuteJson(AppCons.SERVER_URL + "/api/User/ChangeNickNameById",
				body, aQuery, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// A null JSON object is treated as a network failure; otherwise respCode
						// "0" means success and any other code shows the server's respDesc.
						if (object != null) {
							IUpNicknamePaser paser = new IUpNicknamePaser(object);
							if (paser.mResponse.mHeader.respCode.equals("0")) {
								// nickName is final so this callback can use it; the local User
								// changes only after the server confirms.
								user.setNickName(nickName);
								ToastUtil.showShortToast(IUpNickNameActivity.this, "修改昵称成功");
								finish();
								overridePendingTransition(
										R.anim.slide_in_from_left,
										R.anim.slide_out_from_right);
							} else {
								ToastUtil.showShortToast(IUpNickNameActivity.this, paser
												.getResponse().mHeader.respDesc);
							}
						} else {
							ToastUtil.showShortToast(IUpNickNameActivity.this, getResources().getString(
									R.string.erro_net));
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
}
