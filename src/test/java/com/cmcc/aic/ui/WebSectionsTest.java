/*
 * Opens each web section Activity with a user whose id is "2" and checks the address its WebView
 * loads, its title bar, and its menu and back behaviour. login() and logout() set and clear the
 * app-wide user around every test so nothing leaks between tests. Only the last address the
 * WebView shadow recorded is compared; no page is actually fetched except where the test calls
 * get() itself.
 */
package com.cmcc.aic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.server.ServerTestBase;
import com.cmcc.aic.ui.ad.AdActivity;
import com.cmcc.aic.ui.base.BaseWebViewActivity;
import com.cmcc.aic.ui.farm.FarmActivity;
import com.cmcc.aic.ui.hxbao.HXbaoActivity;
import com.cmcc.aic.ui.i.FeedbackActivity;
import com.cmcc.aic.ui.i.ServiceActivity;
import com.cmcc.aic.ui.rural.RuralActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** 各网页栏目：华夏宝、健康养生、农业资讯、意见反馈、在线客服、广告 */
@RunWith(RobolectricTestRunner.class)
public class WebSectionsTest extends ServerTestBase {

	@Before
	public void login() {
		// Only the id is set; every expected address ends in userid=2.
		User u = new User();
		u.setId("2");
		AppStatic.getInstance().setUser(u);
	}

	@After
	public void logout() {
		// AppStatic is a singleton that outlives the test, so the user must be cleared here.
		AppStatic.getInstance().setUser(null);
	}

	/**
	 * The WebView shadow records requested addresses instead of loading them; this is the last one
	 * asked for.
	 */
	private static String loaded(BaseWebViewActivity a) {
		return shadowOf(a.mWebView).getLastLoadedUrl();
	}

	private static String title(BaseWebViewActivity a) {
		return ((TextView) a.findViewById(R.id.tv_bar_middle)).getText().toString();
	}

	@Test
	public void quizIndexAndItsMenu() {
		HXbaoActivity a = Robolectric.buildActivity(HXbaoActivity.class).setup().get();
		assertEquals(AppCons.HTML_URL + "/HXBao/Index?userid=2", loaded(a));
		ShadowWebView web = shadowOf(a.mWebView);
		// Reports the page as finished by hand, as a real load would, before the title bar menu is
		// used.
		web.getWebViewClient().onPageFinished(a.mWebView, web.getLastLoadedUrl());
		a.findViewById(R.id.tv_bar_right_re).performClick();
		// The menu is a PopupWindow; its second item must switch the same WebView to MyTestList
		// with the user's id.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popu_tv_itemtwo).performClick();
		assertEquals(AppCons.HTML_URL + "/HXBao/MyTestList?userid=2", loaded(a));
	}

	@Test
	public void healthPage() {
		RuralActivity a = Robolectric.buildActivity(RuralActivity.class).setup().get();
		// The health section loads from its own fixed host, not from HTML_URL.
		assertEquals("http://ty.portal.example/theme?userid=2", loaded(a));
		assertEquals("健康养生", title(a));
	}

	@Test
	public void farmNewsListAndBackCloses() {
		FarmActivity a = Robolectric.buildActivity(FarmActivity.class).setup().get();
		assertEquals(AppCons.HTML_URL + AppCons.NEWS_LIST + "?userid=2", loaded(a));
		assertEquals("农业资讯", title(a));
		// The left title bar button must finish the Activity.
		a.findViewById(R.id.tv_bar_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackPageClearsTheBadgeAndLinksTheReplies() throws Exception {
		// Raises the badge flag so the test can check that opening the feedback page clears it.
		AppStatic.mHaveFeedBack = true;
		ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity a = c.get();
		assertEquals(AppCons.HTML_URL + AppCons.FEEDBACK_ADD + "?userid=2", loaded(a));
		assertFalse(AppStatic.mHaveFeedBack);
		// 页面链到“我的反馈”（回复在那里看）
		Matcher m = Pattern.compile("href=\"(" + AppCons.MY_FEEDBACK_LIST + "[^\"]*)\"").matcher(get(loaded(a)));
		assertTrue(m.find());
		assertTrue(get(AppCons.HTML_URL + m.group(1)).contains("我的反馈"));
		// 点开“我的反馈”，切到别的应用再回来：仍是这一页，不重新加载
		shadowOf(a.mWebView).getWebViewClient().shouldOverrideUrlLoading(a.mWebView, AppCons.HTML_URL + m.group(1));
		String shown = loaded(a);
		// A pause and resume cycle must not load anything new; the last address stays the one
		// shown before.
		c.pause().resume();
		assertEquals(shown, loaded(a));
	}

	@Test
	public void serviceAndAdPagesComeFromTheirExtra() {
		String service = AppCons.HTML_URL + "/Service/Index?token=abc";
		// The address comes from the "url" extra. Because it already has a query, userid is joined
		// with & rather than ?.
		ServiceActivity s = Robolectric.buildActivity(ServiceActivity.class, new Intent().putExtra("url", service)).setup().get();
		assertEquals(service + "&userid=2", loaded(s));
		assertEquals("在线客服", title(s));
		String ad = AppCons.HTML_URL + AppCons.ACTIVITY_LIST;
		AdActivity d = Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("url", ad)).setup().get();
		// The ad address has no query, so userid is added after ?.
		assertEquals(ad + "?userid=2", loaded(d));
	}
}
