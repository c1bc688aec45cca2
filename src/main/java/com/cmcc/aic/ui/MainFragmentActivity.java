/*
 * Hosts a bottom tab bar and swaps three fragments inside one container. onCreate sets up app-wide
 * state (AppStatic, the stream SDK with a key from manifest meta-data, RequestHeader) and inflates
 * the layout. initLayout wires the three tab views, builds the loading dialog and adds the home
 * fragment. Tab taps go through onClick to switchToFragment, which hides the visible fragment and
 * then shows the one found by tag, or creates and adds one, so each tab's fragment survives later
 * switches. currentFrag is the shared pointer to the visible fragment, and activity results are
 * forwarded to it.
 */
package com.cmcc.aic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.activity.ActivityFragment;
import com.cmcc.aic.ui.i.IFragment;
import com.cmcc.aic.ui.login.HomeActivity;
import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.activity.BaseFragmentActivity;
import com.obvalin.aic.model.RequestHeader;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.DialogUtil;
import com.ss.android.sdk.stream.SsToutiaoApi;

/**
 * Description：底部导航栏对应fragment
 */
public class MainFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener, IFragment.ChangeFrag {
	protected AQueryUtil aquery;
	protected Dialog dialog;
	private TextView tv_home_page, tv_activity, tv_my;

	private FragmentTransaction fragmentTransaction;
	/**
	 * Time in ms of the last Back press that showed the toast; it starts at 0, so the first press
	 * always toasts.
	 */
	private long exitTime;

	/**
	 * onClick passes the tapped view's tag as a string, and switchToFragment creates a fragment
	 * only when that string equals one of these.
	 */
	public static String HOME = "HOME";
	public static String ACTIVITY = "ACTIVITY";
	public static String MY = "MY";
	/**
	 * Keeps initFragment from adding a second home fragment if initLayout runs again.
	 */
	private boolean isFirst = true;
	/**
	 * The fragment now shown: switchToFragment hides it, and onActivityResult forwards to it.
	 */
	Fragment currentFrag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppStatic.getInstance().init(getApplicationContext());
		// The SDK key is read from the manifest meta-data entry STREAM_CLIENT_KEY.
		SsToutiaoApi.init(getApplicationContext(), AppUtil.getMetaData(this, "STREAM_CLIENT_KEY"));

		RequestHeader.init(this);
		setContentView(R.layout.activity_fragment_home);

	}

	private void initFragment() {
		if (isFirst) {
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			currentFrag = new MainFragment();
			// Added under the HOME tag so that a later switchToFragment(HOME) finds this instance
			// instead of creating another.
			fragmentTransaction.add(R.id.fragment_content, currentFrag, HOME)
					.commit();
			isFirst = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initAquery() {
		aquery = new AQueryUtil(this);
	}

	@Override
	protected void initLayout() {
		tv_home_page = (TextView) findViewById(R.id.tv_home_page);
		tv_activity = (TextView) findViewById(R.id.tv_activity);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_home_page.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		tv_my.setOnClickListener(this);
		dialog = DialogUtil.getCenterProgressDialog(this,
				R.string.loading_prompt, true);
		initFragment();
	}

	/**
	 * Every tab is first reset to its normal top icon, then the tapped view gets its "on" icon; an
	 * unmatched id leaves drawImg null and clears that view's top icon.
	 */
	private void changeDraw(View v) {
		tv_home_page.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
						.getDrawable(R.drawable.btm_nav_home), null, null);
		tv_activity.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
						.getDrawable(R.drawable.btm_nav_gift), null, null);
		tv_my.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
						.getDrawable(R.drawable.btm_nav_my), null, null);
		Drawable drawImg = null;
		switch (v.getId()) {
		case R.id.tv_home_page:
			drawImg = getResources().getDrawable(
					R.drawable.btm_nav_home_on);
			break;
		case R.id.tv_activity:
			drawImg = getResources().getDrawable(
					R.drawable.btm_nav_gift_on);
			break;
		case R.id.tv_my:
			drawImg = getResources()
					.getDrawable(R.drawable.btm_nav_my_on);
			break;

		}
		((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, drawImg, null,
				null);
	}

	@Override
	protected void getIntentParams() {

	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_home_page || v.getId() == R.id.tv_activity
				|| v.getId() == R.id.tv_my) {
			// The "my" tab switches only for a logged-in user; otherwise HomeActivity opens and
			// the selected tab and icons stay as they were.
			if (v.getId() == R.id.tv_my) {
				if (AppStatic.getInstance().getUser() != null) {
					// String concatenation turns a null tag into "null", which matches no tab
					// constant.
					switchToFragment(v.getTag() + "");
					changeDraw(v);
				} else {
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
				}
			} else {
				switchToFragment(v.getTag() + "");
				changeDraw(v);
			}

		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param tag
	 */
	public void switchToFragment(String tag) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(tag);// 已经存在了
		// Tapping the tab already shown changes nothing: findresult is then the fragment found
		// under that same tag, so the final assignment keeps it current.
		if (null == currentFrag || !currentFrag.getTag().equals(tag)) {
			if (findresult != null) {
				// Hiding rather than removing keeps the old fragment and its state for the next
				// switch.
				fragmentTransaction.hide(currentFrag).show(findresult).commit();
			} else {

				if (tag.equals(HOME)) {
					findresult = new MainFragment();
				} else if (tag.equals(ACTIVITY)) {
					findresult = new ActivityFragment();
				} else if (tag.equals(MY)) {
					findresult = new IFragment();
				}
				fragmentTransaction.hide(currentFrag)
						.add(R.id.fragment_content, findresult, tag).commit();

			}
		}
		// Example: with HOME shown, the first ACTIVITY tap finds nothing, adds a new
		// ActivityFragment under ACTIVITY and hides home; tapping home again finds the HOME
		// fragment and just shows it.
		currentFrag = findresult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The visible fragment also gets every result delivered to the activity.
		currentFrag.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: exitTime 0 and a press at 10000 ms toasts and stores 10000; a press at
			// 11500 (1500 < 2000) exits; one at 12500 would toast again.
			if ((System.currentTimeMillis() - exitTime) < 2000) {
				BaseAppManager.getInstance().exit();
			} else {
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
		}
		// Back is consumed, so the default finish never happens; other keys (volume and the like)
		// keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void loginOut() {
		// Acts like a tap on the home tab, which shows the home fragment and resets the tab icons.
		onClick(findViewById(R.id.tv_home_page));
	}

}
