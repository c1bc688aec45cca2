/*
 * Tests the fun-time section: its WebView loads the joke list, and the title bar menu either
 * switches the page or opens a screen. With a user, the list items reload the same WebView with
 * userid and the first item starts the submit screen. Without one, every item starts the login
 * landing screen and the page stays put. logout runs around each test because the user lives in a
 * shared singleton.
 */
package com.cmcc.aic.ui.funtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.server.ServerTestBase;
import com.cmcc.aic.ui.login.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** 乐活时光：吐槽列表网页与菜单（我的发布、我的收藏、我的评论、投稿） */
@RunWith(RobolectricTestRunner.class)
public class FunTimeActivityTest extends ServerTestBase {

	/** 其他测试可能留下已登录的用户 */
	@Before
	@After
	public void logout() {
		// Clears the shared user on both sides of each test.
		AppStatic.getInstance().setUser(null);
	}

	/** 打开列表页并在页面加载完后点开右上角菜单 */
	private static PopupWindow openMenu(FunTimeActivity a) {
		// Reports the page as finished by hand, since nothing is really loaded, before the menu
		// button is clicked.
		ShadowWebView web = shadowOf(a.mWebView);
		web.getWebViewClient().onPageFinished(a.mWebView, web.getLastLoadedUrl());
		a.findViewById(R.id.tv_bar_right_re).performClick();
		// The menu is read back as the latest PopupWindow the application recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void click(PopupWindow pw, int id) {
		pw.getContentView().findViewById(id).performClick();
	}

	@Test
	public void loggedInListAndMenuPages() {
		// Only the id is set; every expected address ends in userid=2.
		User u = new User();
		u.setId("2");
		AppStatic.getInstance().setUser(u);
		FunTimeActivity a = Robolectric.buildActivity(FunTimeActivity.class).setup().get();
		ShadowWebView web = shadowOf(a.mWebView);
		assertEquals(AppCons.HTML_URL + "/Joke/List?userid=2", web.getLastLoadedUrl());

		PopupWindow pw = openMenu(a);
		// The same menu stays open between clicks; items two to four each reload the one WebView.
		click(pw, R.id.popu_tv_itemtwo);
		assertEquals(AppCons.HTML_URL + "/Joke/MyList?userid=2", web.getLastLoadedUrl());
		click(pw, R.id.popu_tv_itemthree);
		assertEquals(AppCons.HTML_URL + "/Joke/MyHouseList?userid=2", web.getLastLoadedUrl());
		click(pw, R.id.popu_tv_itemfour);
		assertEquals(AppCons.HTML_URL + "/Joke/MyCommentList?userid=2", web.getLastLoadedUrl());
		// Item one starts the submit screen instead of loading a page.
		click(pw, R.id.popu_tv_itemone);
		assertEquals(SubmitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutMenuOpensLanding() {
		FunTimeActivity a = Robolectric.buildActivity(FunTimeActivity.class).setup().get();
		// With no user, the address has no query at all, not even an empty userid.
		assertEquals(AppCons.HTML_URL + "/Joke/List", shadowOf(a.mWebView).getLastLoadedUrl());
		PopupWindow pw = openMenu(a);
		// Each item, submit included, must start HomeActivity while logged out.
		for (int id : new int[] { R.id.popu_tv_itemone, R.id.popu_tv_itemtwo, R.id.popu_tv_itemthree, R.id.popu_tv_itemfour }) {
			click(pw, id);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		}
		// None of the menu items changed the loaded page.
		assertEquals(AppCons.HTML_URL + "/Joke/List", shadowOf(a.mWebView).getLastLoadedUrl());
	}
}
