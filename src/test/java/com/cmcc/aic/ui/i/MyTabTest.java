/*
 * Opens the main screen, switches to the "my" tab and checks its profile fields, the feedback red
 * mark and the screens each row opens. It also covers the notification switch, which stops and
 * starts NotifyIntentService, and log-out. openMyTab waits for the home page's delayed update
 * screen before switching tabs. Because of that, next() can skip UpdataActivity intents and read
 * the remaining launches in order. my() looks up views in the fragment tagged MY on every call.
 */
package com.cmcc.aic.ui.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.MainFragmentActivity;
import com.cmcc.aic.utils.LocateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的：资料、红点、通知开关、反馈、客服、修改资料和密码、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends StartTestBase {

	private Application app;
	private User user;
	private MainFragmentActivity a;

	@Before
	public void openMyTab() {
		// These location names are static and outlive a single test, so they are cleared first.
		LocateUtil.locaName1 = LocateUtil.locaName2 = LocateUtil.locaName3 = "";
		app = RuntimeEnvironment.getApplication();
		user = newUser("abc123");
		user.setCity("长沙市");
		// Sex 0 is expected to show the sex_fmale drawable.
		user.setSex(0);
		// Set before the activity is built so the feedback row's red mark shows.
		AppStatic.mHaveFeedBack = true;
		a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// 首页的版本检查稍后打开更新页：等它到了，后面的页面顺序才确定
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		a.findViewById(R.id.tv_my).performClick();
		// Runs the pending fragment transaction so the MY fragment's view exists before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		View my = a.getSupportFragmentManager().findFragmentByTag(MainFragmentActivity.MY).getView();
		assertEquals(View.VISIBLE, my.getVisibility());
	}

	private View my(int id) {
		return a.getSupportFragmentManager().findFragmentByTag(MainFragmentActivity.MY).getView().findViewById(id);
	}

	private String next() {
		Intent it = shadowOf(a).getNextStartedActivity();
		// Every update-screen intent in the queue is skipped. The method returns the first other
		// class name, or null.
		while (it != null && it.getComponent().getClassName().endsWith("UpdataActivity")) {
			it = shadowOf(a).getNextStartedActivity();
		}
		return it == null ? null : it.getComponent().getClassName();
	}

	@Test
	public void profileRedMarkAndScreens() throws Exception {
		assertEquals("小王", ((TextView) my(R.id.i_nameTv)).getText().toString());
		assertEquals("长沙市", ((TextView) my(R.id.i_regionTv)).getText().toString());
		assertEquals(R.drawable.sex_fmale, shadowOf(((ImageView) my(R.id.i_sexIv)).getDrawable()).getCreatedFromResId());
		// 有未看的反馈回复：反馈一栏显示红点
		assertEquals(View.VISIBLE, my(R.id.i_feedbackNotifyIv).getVisibility());

		my(R.id.i_updateInfoTv).performClick();
		assertEquals(IInfoActivity.class.getName(), next());
		my(R.id.i_pwUpTv).performClick();
		assertEquals(IUpPasswordActivity.class.getName(), next());
		my(R.id.i_feedbackLayout).performClick();
		assertEquals(FeedbackActivity.class.getName(), next());

		// 客服：令牌到了以后带着它打开客服页
		Intent it = null;
		// Up to 200 rounds of 20 ms, about 4 s. ServiceActivity opens only once the token has
		// arrived, so the row is clicked again each round.
		for (int i = 0; i < 200 && it == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			my(R.id.i_serviceLayout).performClick();
			it = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(ServiceActivity.class.getName(), it.getComponent().getClassName());
		// The url must be HTML_URL plus "/Service/Index?token=" and one or more word characters.
		// quote() keeps the base URL's dots literal, and the message shows the actual url if the
		// match fails.
		assertTrue(it.getStringExtra("url"), it.getStringExtra("url")
				.matches(java.util.regex.Pattern.quote(AppCons.HTML_URL + "/Service/Index?token=") + "\\w+"));
	}

	@Test
	public void notificationSwitchStopsAndStartsTheService() {
		SharedPreferences sp = app.getSharedPreferences("aic_login", Context.MODE_PRIVATE);
		// Drains the services started during setup, so the later getNextStartedService sees only
		// the switch's restart.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// The first click turns notifications off: the service stops, "notify" is stored false and
		// the off icon shows. The second click reverses all of that.
		my(R.id.i_notifyIv).performClick();
		assertEquals(NotifyIntentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(sp.getBoolean("notify", true));
		assertEquals(R.drawable.iconoff, shadowOf(((ImageView) my(R.id.i_notifyIv)).getDrawable()).getCreatedFromResId());
		my(R.id.i_notifyIv).performClick();
		assertEquals(NotifyIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(sp.getBoolean("notify", false));
	}

	@Test
	public void logOutClearsEverythingAndShowsHome() {
		SharedPreferences sp = app.getSharedPreferences("aic_login", Context.MODE_PRIVATE);
		// Credentials and a cookie are planted so the test can prove log-out clears them.
		sp.edit().putString("loginName", user.getPhoneNo()).putString("password", "x").commit();
		CookieManager.getInstance().setCookie(AppCons.HTML_URL, "sid=1");
		my(R.id.i_logOutBtn).performClick();
		// Confirms in the log-out dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_logoutBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppStatic.getInstance().getUser());
		// The credentials are overwritten with empty strings rather than removed, which is why the
		// null default does not come back.
		assertEquals("", sp.getString("loginName", null));
		assertEquals("", sp.getString("password", null));
		assertNull(CookieManager.getInstance().getCookie(AppCons.HTML_URL));
		assertEquals(NotifyIntentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// After log-out the home fragment is visible and MY is hidden.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(MainFragmentActivity.HOME).isVisible());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(MainFragmentActivity.MY).isHidden());
	}
}
