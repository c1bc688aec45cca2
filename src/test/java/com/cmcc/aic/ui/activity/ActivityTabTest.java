/*
 * Opens the tabbed main screen, switches to the activity tab and tests its ActivityFragment
 * WebView. On HTML_URL the user's id rides along as userid, while links to other hosts load
 * unchanged. The two JavaScript interfaces answer login, share and user questions. openTab()
 * stores the host Activity in a, and the tests read started intents from it.
 */
package com.cmcc.aic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.User;
import com.cmcc.aic.ui.MainFragmentActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.utils.LocateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** 活动标签：本站的活动页附带 userid，网页的登录、分享和用户信息接口 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest extends StartTestBase {

	/**
	 * Set by openTab(); holds the intents started by the fragment and its page.
	 */
	private MainFragmentActivity a;

	@Before
	public void setUp() {
		// The location names are static and survive between tests, so each test starts with them
		// blank.
		LocateUtil.locaName1 = LocateUtil.locaName2 = LocateUtil.locaName3 = "";
	}

	private ActivityFragment openTab() {
		a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// 首页的版本检查稍后打开更新页：等它到了，后面的页面顺序才确定
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Idling the main looper lets the tab's fragment transaction commit before the lookup by
		// tag below.
		a.findViewById(R.id.tv_activity).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ActivityFragment) a.getSupportFragmentManager().findFragmentByTag(MainFragmentActivity.ACTIVITY);
	}

	@Test
	public void activitiesPageCarriesTheUserOnTheAppsOwnHost() {
		User u = newUser("abc123");
		ActivityFragment f = openTab();
		ShadowWebView web = shadowOf(f.mWebView);
		assertEquals(AppCons.HTML_URL + "/Activity/List?userid=" + u.getId(), web.getLastLoadedUrl());
		// 页内链接：本站的加上 userid，别的网站原样打开
		web.getWebViewClient().shouldOverrideUrlLoading(f.mWebView, AppCons.HTML_URL + "/Activity/Detail?id=3");
		assertEquals(AppCons.HTML_URL + "/Activity/Detail?id=3&userid=" + u.getId(), web.getLastLoadedUrl());
		// Registered under the name "activity"; it answers the user's id and bound phone.
		ActivityFragment.AndroidForJsTYSHH page = (ActivityFragment.AndroidForJsTYSHH) web.getJavascriptInterface("activity");
		assertEquals(u.getId(), page.getUserId());
		assertEquals(u.getPhoneNo(), page.getBindPhone());
		web.getWebViewClient().shouldOverrideUrlLoading(f.mWebView, "http://other.example/a?b=1");
		assertEquals("http://other.example/a?b=1", web.getLastLoadedUrl());
		// Once a page from another host is loaded, the user id reads as empty even though a user
		// is still logged in.
		assertEquals("", page.getUserId());
	}

	@Test
	public void pageAsksForLogInAndShares() throws Exception {
		ActivityFragment f = openTab();
		// With no user, the address still carries the parameter, but with an empty value.
		assertEquals(AppCons.HTML_URL + "/Activity/List?userid=", shadowOf(f.mWebView).getLastLoadedUrl());
		// Drains every queued start, the update screen included, so the next check sees only what
		// login() starts.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		ActivityFragment.AndroidForJs js = (ActivityFragment.AndroidForJs) shadowOf(f.mWebView)
				.getJavascriptInterface("JavaScriptInterface");
		js.login();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 登录后回到活动标签：页面换上新用户的 userid
		User u = newUser("abc123");
		// onResume is called directly, as on returning to the tab; it must reload with the new
		// user's id.
		f.onResume();
		assertEquals(AppCons.HTML_URL + "/Activity/List?userid=" + u.getId(), shadowOf(f.mWebView).getLastLoadedUrl());
		// With a user present, login() starts nothing.
		js.login();
		assertNull(shadowOf(a).getNextStartedActivity());

		// The share popup must be showing and attached to a window after this call; its fourth
		// option then starts a chooser whose wrapped intent has the title as subject.
		onPageThread(() -> js.share("丰收节", "来看看", "", AppCons.HTML_URL + "/Activity/Detail?id=3"));
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		assertTrue(pw.getContentView().isAttachedToWindow());
		pw.getContentView().findViewById(R.id.share_tv_four).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("丰收节", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
