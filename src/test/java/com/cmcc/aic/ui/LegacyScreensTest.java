/*
 * Drives the old home, activities and "my" screens, each its own Activity, under Robolectric and
 * checks what each shows and which Activity each button starts. setUp blanks the shared location
 * names before every test. next() reads the queue of started intents and skips update screens, so
 * each assertion sees the navigation target.
 */
package com.cmcc.aic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.model.User;
import com.cmcc.aic.ui.activity.AicActivity;
import com.cmcc.aic.ui.i.IActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.utils.LocateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 旧版的首页、活动、我的页面（各自是 Activity，与标签页共用布局） */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest extends StartTestBase {

	@Before
	public void setUp() {
		// The three location names are static fields, so they outlive a test; blanking them gives
		// every test in this class the same starting state.
		LocateUtil.locaName1 = LocateUtil.locaName2 = LocateUtil.locaName3 = "";
	}

	/**
	 * Returns the class name of the next started Activity, or null when none is queued. Intents
	 * whose class name ends in "UpdataActivity" are consumed first, since the home screen's
	 * version check can queue one ahead of the click being checked.
	 */
	private static String next(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		while (it != null && it.getComponent().getClassName().endsWith("UpdataActivity")) {
			it = shadowOf(a).getNextStartedActivity();
		}
		return it == null ? null : it.getComponent().getClassName();
	}

	@Test
	public void oldHomeShowsWeatherAndOpensTheOldTabs() throws Exception {
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The temperature arrives after setup finishes, so the test polls until it reads "16"
		// before checking the address that comes with it.
		waitUntil(() -> "16".equals(((TextView) a.findViewById(R.id.tv_currTemperature)).getText().toString()));
		assertEquals("渝中区", ((TextView) a.findViewById(R.id.tv_addess)).getText().toString());
		// 音量键等交给系统处理
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Each bottom button must start the old Activity for that section rather than switch a
		// fragment in place.
		a.findViewById(R.id.tv_activity).performClick();
		assertEquals(AicActivity.class.getName(), next(a));
		a.findViewById(R.id.tv_my).performClick();
		assertEquals(HomeActivity.class.getName(), next(a));
	}

	/** 旧版活动界面自带的地址（WebView 在 Robolectric 下只记录地址，不访问） */
	private static final String OLD_ACTIVITY_LIST = "http://m.aic-portal.example/Activity/List";

	@Test
	public void oldActivitiesAndMyScreens() {
		// Built before any user exists, the web screen loads the bare list address with no userid
		// query.
		AicActivity web = Robolectric.buildActivity(AicActivity.class).setup().get();
		assertEquals(OLD_ACTIVITY_LIST, shadowOf(web.mWebView).getLastLoadedUrl());
		web.findViewById(R.id.web_tv_my).performClick();
		assertEquals(HomeActivity.class.getName(), next(web));

		// With the user returned by newUser present, the "my" screen shows its name and a newly
		// built web screen appends ?userid= with its id.
		User u = newUser("abc123");
		IActivity my = Robolectric.buildActivity(IActivity.class).setup().get();
		assertEquals("小王", ((TextView) my.findViewById(R.id.i_nameTv)).getText().toString());
		my.findViewById(R.id.i_tv_activity).performClick();
		assertEquals(AicActivity.class.getName(), next(my));
		// A fresh instance is built so the address is worked out again now that a user is present.
		web = Robolectric.buildActivity(AicActivity.class).setup().get();
		assertEquals(OLD_ACTIVITY_LIST + "?userid=" + u.getId(), shadowOf(web.mWebView).getLastLoadedUrl());
	}
}
