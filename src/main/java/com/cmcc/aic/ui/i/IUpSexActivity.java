/*
 * Lets the user pick a sex by tapping one of two rows. prepareData reads the current value from
 * AppStatic's User and marks the matching row with a checkmark drawable. A tap either closes the
 * screen, when the choice equals the stored value, or sends it to the server through updateSex. On
 * a success code the User is updated and the screen closes; otherwise a toast reports failure and
 * the screen stays open.
 */
package com.cmcc.aic.ui.i;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpSexPaser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.ToastUtil;

import org.json.JSONObject;

/**
 * 修改性别
 */
public class IUpSexActivity extends BaseActivity {

	/**
	 * Checkmark drawn to the right of the selected row; its bounds are set in prepareData because
	 * setCompoundDrawables draws a drawable only with bounds set.
	 */
	Drawable mDrawable;
	private TextView manTv;
	private TextView woManTv;
	/**
	 * Encoding used throughout: 1 for man, 0 for woman, and -1 until a user is loaded.
	 */
	private int mSex = -1;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_i_upsex);
		// 男
		manTv = (TextView) findViewById(R.id.i_upSexMan);
		// 女
		woManTv = (TextView) findViewById(R.id.i_upSexWoman);
		manTv.setOnClickListener(this);
		woManTv.setOnClickListener(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("修改性别", ActionBarType.BACK, 0, "", null);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		mDrawable = getResources().getDrawable(R.drawable.slciconon);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		user = AppStatic.getInstance().getUser();
		if (user != null) {
			mSex = Integer.valueOf(user.getSex());
			// showSex marks the row for 1 or 0; any other value leaves both rows unmarked.
			showSex(mSex);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.i_upSexMan:// 男
			mSex = 1;
			break;
		case R.id.i_upSexWoman:// 女
			mSex = 0;
			break;
		// Other ids keep mSex unchanged but still reach the comparison below.
		default:
			break;
		}
		// Tapping the already stored sex closes without a request: stored 1 and a tap on the man
		// row give mSex 1, so the screen just finishes. The checkmark is not moved before the
		// request.
		if (user.getSex() == mSex) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_from_right);
		} else {
			updateSex(user.getId(), mSex);
		}
	}

	/**
	 * 回显性别
	 */
	private void showSex(int sex) {
		if (sex == 1) {
			manTv.setCompoundDrawables(null, null, mDrawable, null);
			woManTv.setCompoundDrawables(null, null, null, null);
		} else if (sex == 0) {
			manTv.setCompoundDrawables(null, null, null, null);
			woManTv.setCompoundDrawables(null, null, mDrawable, null);
		} else {
			manTv.setCompoundDrawables(null, null, null, null);
			woManTv.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 修改性别
	 */
	private void updateSex(String id, final int sex) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest httpRequest = new HttpRequest();
		AQueryUtil aQueryUtil = new AQueryUtil(this);
		IUpSexPaser.MyRequestBody requestBody = new IUpSexPaser.MyRequestBody();
		// The sex goes to the server as the string "1" or "0".
		requestBody.setParameter(id, Integer.toString(sex));
		httpRequest.excuteJson(AppCons.SERVER_URL + "/api/User/ChangeSex",
				requestBody, aQueryUtil, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (object != null) {
							IUpSexPaser userPaser = new IUpSexPaser(object);
							if (userPaser.getResponse().mHeader.respCode
									.equals("0")) {
								// Only after respCode "0" is the local User changed, so a failed
								// request leaves the stored value as it was.
								user.setSex(sex);
								ToastUtil.showShortToast(IUpSexActivity.this, "性别修改成功");
								finish();
								overridePendingTransition(
										R.anim.slide_in_from_left,
										R.anim.slide_out_from_right);
							} else {
								ToastUtil.showShortToast(IUpSexActivity.this, "性别修改失败");
							}
						} else {
							ToastUtil.showShortToast(IUpSexActivity.this, getResources().getString(
									R.string.erro_net));
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
}
