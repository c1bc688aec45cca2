/*
 * Exercises the two JavaScript interfaces a BaseWebViewActivity registers on its WebView.
 * "JavaScriptInterface" handles login and share, and "activity" answers the user's id and bound
 * phone. Each test opens an AdActivity on the activity list, and logout runs both before and after
 * every test, so each one starts with no user.
 */
package com.cmcc.aic.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.server.ServerTestBase;
import com.cmcc.aic.ui.ad.AdActivity;
import com.cmcc.aic.ui.login.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 网页调用的 JavaScriptInterface（登录、分享）与 activity（用户编号、绑定手机） */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends ServerTestBase {

	/** 其他测试可能留下已登录的用户 */
	@Before
	@After
	public void logout() {
		// AppStatic outlives a test, so the user is cleared on both sides.
		AppStatic.getInstance().setUser(null);
	}

	/**
	 * Any page passed in the "url" extra will do; the activity list is used here.
	 */
	private static AdActivity open() {
		Intent it = new Intent().putExtra("url", AppCons.HTML_URL + AppCons.ACTIVITY_LIST);
		return Robolectric.buildActivity(AdActivity.class, it).setup().get();
	}

	@Test
	public void loginAndShareFromThePage() throws Exception {
		AdActivity a = open();
		BaseWebViewActivity.AndroidForJs js = (BaseWebViewActivity.AndroidForJs) shadowOf(a.mWebView)
				.getJavascriptInterface("JavaScriptInterface");
		// With no user, login() starts the login screen.
		js.login();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		onPageThread(() -> js.share("秋收摄影赛", "晒出你的丰收", "", "http://m.example/a/1"));
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		assertTrue(pw.getContentView().isAttachedToWindow());
		// The second option closes the popup and starts a chooser wrapping ACTION_SEND. Its text
		// is the title, a space and the link; the description is left out.
		pw.getContentView().findViewById(R.id.share_tv_two).performClick();
		assertFalse(pw.isShowing());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("秋收摄影赛", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("秋收摄影赛 http://m.example/a/1", send.getStringExtra(Intent.EXTRA_TEXT));

		// 取消只关闭分享框
		js.share("秋收摄影赛", "", "", "http://m.example/a/1");
		// The cancel option of the popup reopened by the share call above.
		pw.getContentView().findViewById(R.id.share_tv_eidt).performClick();
		assertFalse(pw.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void userAnswersFollowTheLogin() {
		AdActivity a = open();
		BaseWebViewActivity.AndroidForJsTYSHH act = (BaseWebViewActivity.AndroidForJsTYSHH) shadowOf(a.mWebView)
				.getJavascriptInterface("activity");
		// While logged out, both answers are empty strings, not null.
		assertEquals("", act.getUserId());
		assertEquals("", act.getBindPhone());
		User u = new User();
		u.setId("2");
		u.setPhoneNo("13912345678");
		// The user is set after the page opened, and both answers must reflect it right away.
		AppStatic.getInstance().setUser(u);
		assertEquals("2", act.getUserId());
		assertEquals("13912345678", act.getBindPhone());
		// 页内链接由应用打开一次（WebView 不再自己打开）；别的网站不附带 userid，也读不到用户信息
		WebViewClient client = shadowOf(a.mWebView).getWebViewClient();
		// True means the app loads the link itself. The app's own host gets &userid=2, since the
		// link already has a query.
		assertTrue(client.shouldOverrideUrlLoading(a.mWebView, AppCons.HTML_URL + "/Activity/Detail?id=3"));
		assertEquals(AppCons.HTML_URL + "/Activity/Detail?id=3&userid=2", shadowOf(a.mWebView).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(a.mWebView, "http://other.example/a?b=1"));
		assertEquals("http://other.example/a?b=1", shadowOf(a.mWebView).getLastLoadedUrl());
		// After another host's page loads, both answers are empty although the user is still set.
		assertEquals("", act.getUserId());
		assertEquals("", act.getBindPhone());
		// 已登录时 login() 不再打开登录页
		((BaseWebViewActivity.AndroidForJs) shadowOf(a.mWebView).getJavascriptInterface("JavaScriptInterface")).login();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
