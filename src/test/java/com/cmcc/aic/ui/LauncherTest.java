/*
 * Drives the home screen end to end against the local server. launch resolves the launcher intent
 * from the manifest and builds MainFragmentActivity. The tests then use waitUntil until weather,
 * ads, auto-login or the version check have arrived, and assert on views, started activities and
 * services, toasts and the "aic_login" preferences. setUp clears LocateUtil's three location names
 * and opens those preferences, so no location name is carried over between tests. next, and the
 * loop in chosenRegionShowsAndIsKept, step past intents queued earlier, because the version check
 * can start the update page before the intent under test.
 */
package com.cmcc.aic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.db.AreaDao;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.activity.ActivityFragment;
import com.cmcc.aic.ui.base.UpdataActivity;
import com.cmcc.aic.ui.farm.FarmActivity;
import com.cmcc.aic.ui.funtime.FunTimeActivity;
import com.cmcc.aic.ui.hxbao.HXbaoActivity;
import com.cmcc.aic.ui.i.IFragment;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.ui.rural.RuralActivity;
import com.cmcc.aic.ui.serve.MarketPriceActivity;
import com.cmcc.aic.ui.supplybuy.HallActivity;
import com.cmcc.aic.utils.LocateUtil;
import com.cmcc.nqweather.WeatherDetailsActivity;
import com.obvalin.aic.util.TripleDESUtil;
import com.ss.android.sdk.stream.activity.FeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 启动：清单的启动入口、三个标签、首页（地区、天气、广告、版本、自动登录、七个入口） */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends StartTestBase {

	private SharedPreferences sp;

	@Before
	public void setUp() {
		LocateUtil.locaName1 = LocateUtil.locaName2 = LocateUtil.locaName3 = "";
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("aic_login", Context.MODE_PRIVATE);
	}

	/** 按清单中的启动入口打开应用 */
	static MainFragmentActivity launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainFragmentActivity.class.getName(), start.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible before
		// returning it.
		return Robolectric.buildActivity(MainFragmentActivity.class, start).setup().get();
	}

	private static Fragment tab(MainFragmentActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 下一个打开的页面（跳过版本更新页） */
	private static String next(Activity a) {
		// getNextStartedActivity removes each intent it returns, so skipped update pages are used
		// up. null means no further activity was started.
		Intent it = shadowOf(a).getNextStartedActivity();
		while (it != null && UpdataActivity.class.getName().equals(it.getComponent().getClassName())) {
			it = shadowOf(a).getNextStartedActivity();
		}
		return it == null ? null : it.getComponent().getClassName();
	}

	@Test
	public void homeTabShowsDefaultRegionWeatherAdsAndNewerVersion() throws Exception {
		final MainFragmentActivity a = launch();
		// All three must hold: the temperature is shown, the ad dots are built, and an activity is
		// queued. peek leaves that intent in place for the update-page check further down.
		waitUntil(() -> text(a, R.id.tv_currTemperature).length() > 0
				&& ((ViewGroup) a.findViewById(R.id.point_group)).getChildCount() > 0
				&& shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(tab(a, MainFragmentActivity.HOME).isVisible());
		assertEquals("渝中区", text(a, R.id.tv_addess));
		// 替代服务器上重庆今天的天气：阴（weathersign 3）
		assertEquals("16", text(a, R.id.tv_currTemperature));
		assertEquals("14", text(a, R.id.tv_floorTemperature));
		assertEquals("18", text(a, R.id.tv_hightTemperature));
		assertEquals("72", text(a, R.id.air_quality));
		// getCreatedFromResId gives the resource the drawable came from, so the icon is checked by
		// resource id rather than by pixels.
		assertEquals(R.drawable.weathericon_cloudyon,
				shadowOf(((ImageView) a.findViewById(R.id.iv_weatherIcon)).getDrawable()).getCreatedFromResId());
		// 广告：第一栏的两条
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.point_group)).getChildCount());
		assertEquals("春耕备耕技术指导", text(a, R.id.tv_pic_title));
		// 轮播当前显示的一页画出第一条广告的图片
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.vp_focus_image);
		ImageView shown = null;
		// The page on screen is the child whose left edge equals the pager's scroll offset, e.g.
		// scrollX 0 picks the page at left 0.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = (ImageView) pager.getChildAt(i);
			}
		}
		assertShowsServedPicture("ad/1.png", shown);
		// 服务器版本 20 比应用的 1 新：打开更新页
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(UpdataActivity.class.getName(), up.getComponent().getClassName());

		a.findViewById(R.id.weather_info).performClick();
		Intent w = shadowOf(a).getNextStartedActivity();
		assertEquals(WeatherDetailsActivity.class.getName(), w.getComponent().getClassName());
		assertEquals("渝中区-重庆市", w.getStringExtra("region"));
		// 天气详情按这个名字取到重庆的城市代码，再打开天气页
		final WebView page = Robolectric.buildActivity(WeatherDetailsActivity.class, w).setup().get()
				.findViewById(R.id.weather_webview);
		waitUntil(() -> page.getUrl() != null);
		assertTrue(page.getUrl(), page.getUrl().endsWith("/pages/weather.jsp?type=API&city=101040100"));

		// 七个入口；惠学宝未登录时打开登录首页
		int[] tiles = { R.id.iv_first_news, R.id.iv_happy_time, R.id.iv_agt_news, R.id.iv_body_edu,
				R.id.iv_sale_mode, R.id.iv_price_line, R.id.iv_health };
		Class<?>[] screens = { FeedActivity.class, FunTimeActivity.class, FarmActivity.class, HomeActivity.class,
				HallActivity.class, MarketPriceActivity.class, RuralActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(a));
		}
		// Registering sets the current user, so the same tile now leads to HXbaoActivity instead
		// of HomeActivity.
		newUser("abc123");
		a.findViewById(R.id.iv_body_edu).performClick();
		assertEquals(HXbaoActivity.class.getName(), next(a));
	}

	@Test
	public void chosenRegionShowsAndIsKept() throws Exception {
		final MainFragmentActivity a = launch();
		waitUntil(() -> "16".equals(text(a, R.id.tv_currTemperature)));
		a.findViewById(R.id.ll_address).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// Earlier intents, such as the update page, are discarded until the region picker's intent
		// is reached.
		while (!UpdateRegionActivity.class.getName().equals(pick.getComponent().getClassName())) {
			pick = shadowOf(a).getNextStartedActivity();
		}
		assertEquals("MainActivity", pick.getStringExtra("tag"));
		// 地区页返回株洲县（湖南省-株洲市-株洲县）
		AreaDao dao = new AreaDao(a);
		// The indices 1, 1 and 0 pick, in the order AreaDao loads each level, the province, city
		// and county named in the comment above.
		RegionInfo hunan = dao.LoadLevel1Data().get(1);
		RegionInfo zhuzhou = dao.LoadLevel2Data(hunan).get(1);
		RegionInfo county = dao.LoadLevel3Data(zhuzhou).get(0);
		dao.release();
		county.setLevel1name(hunan.getName());
		// receiveResult hands the result to the activity at once, so the address, the saved
		// preference and the static name can be checked right after.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("region", county));
		assertEquals("株洲县", text(a, R.id.tv_addess));
		// The saved form is county-city, e.g. 株洲县-株洲市, without the province.
		assertEquals("株洲县-株洲市", sp.getString("mainRegionName", ""));
		assertEquals("株洲县-株洲市", MainFragment.mainRegionName);
		// 天气换成株洲的
		waitUntil(() -> "15".equals(text(a, R.id.tv_currTemperature)));
	}

	@Test
	public void unknownRegionWeatherFailsAndNetworkReturnAsksAgain() throws Exception {
		// The server has no weather for this region, so the request fails with the toast below,
		// while the address still shows the part before the dash.
		sp.edit().putString("mainRegionName", "火星区-火星市").commit();
		MainFragmentActivity a = launch();
		waitUntil(() -> "天气数据获取失败。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("火星区", text(a, R.id.tv_addess));
		assertEquals("", text(a, R.id.tv_currTemperature));

		// 没有网络时网络变化不重新获取；网络恢复后按（已改的）地区再取天气
		sp.edit().putString("mainRegionName", "株洲县-株洲市").commit();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		// The active network is kept first so it can be restored; setting null makes the
		// connectivity broadcast look like a loss of network.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.sendBroadcast(new Intent(MainFragment.CONNECTIVITY_CHANGE_ACTION));
		// About half a second of pumping shows that nothing was refetched: the address still reads
		// 火星区.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("火星区", text(a, R.id.tv_addess));
		shadowOf(cm).setActiveNetworkInfo(net);
		a.sendBroadcast(new Intent(MainFragment.CONNECTIVITY_CHANGE_ACTION));
		waitUntil(() -> "15".equals(text(a, R.id.tv_currTemperature)));
		assertEquals("株洲县", text(a, R.id.tv_addess));
	}

	@Test
	public void olderServerVersionOpensNoUpdate() throws Exception {
		// Raising the installed versionCode to 30 puts the app above the server's version, so no
		// update page should be started.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 30;
		MainFragmentActivity a = launch();
		waitUntil(() -> text(a, R.id.tv_currTemperature).length() > 0);
		// A fixed half-second wait after the weather arrives gives the version reply time to come
		// in; a null next activity then shows that nothing was opened.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void savedPhoneAndPasswordLogInAndStartNotifications() throws Exception {
		// The saved login name and the password encoded with TripleDESUtil make the launch log in
		// on its own. The nickname checked below comes from the server's reply for this account.
		sp.edit().putString("loginName", "13912345678").putString("password", TripleDESUtil.encode("123456")).commit();
		launch();
		waitUntil(() -> AppStatic.getInstance().getUser() != null);
		assertEquals("老李", AppStatic.getInstance().getUser().getNickName());
		// The service start is recorded on the application, so it is read there rather than from
		// the activity.
		assertEquals(NotifyIntentService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void answersAfterTheHomeTabIsGoneLogInAndCrashNothing() throws Exception {
		// An unknown region is saved as well, so both the auto-login and a weather request that
		// fails are sent.
		sp.edit().putString("loginName", "13912345678").putString("password", TripleDESUtil.encode("123456"))
				.putString("mainRegionName", "火星区-火星市").commit();
		MainFragmentActivity a = launch();
		waitUntil(() -> AppStatic.getInstance().getUser() != null && shadowOf(a).peekNextStartedActivity() != null
				&& "天气数据获取失败。".equals(ShadowToast.getTextOfLatestToast()));
		// 又一个首页发出自动登录和天气请求后就离开界面，回复随后才到：照样登录并开启通知
		AppStatic.getInstance().setUser(null);
		// The empty loop drains every service start queued so far, so the check further down sees
		// only the one caused by the new fragment's login.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		// executePendingTransactions runs the add and then the remove at once, so this fragment's
		// auto-login and weather replies arrive after it has left the activity.
		MainFragment f = new MainFragment();
		a.getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		a.getSupportFragmentManager().beginTransaction().remove(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		waitUntil(() -> AppStatic.getInstance().getUser() != null);
		assertEquals(NotifyIntentService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// 天气请求超时（AQueryUtil 直接回调失败）
		f.weatherListener.onFailure("timeout");
	}

	@Test
	public void tabsSwitchMyNeedsUserAndBackTwiceExits() throws Exception {
		MainFragmentActivity a = launch();
		// 未登录：我的 打开登录首页，仍在首页
		a.findViewById(R.id.tv_my).performClick();
		assertEquals(HomeActivity.class.getName(), next(a));
		assertNull(tab(a, MainFragmentActivity.MY));

		a.findViewById(R.id.tv_activity).performClick();
		// Idling the main looper runs the committed fragment transaction before the tabs are
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityFragment act = (ActivityFragment) tab(a, MainFragmentActivity.ACTIVITY);
		assertTrue(act.isVisible());
		assertTrue(tab(a, MainFragmentActivity.HOME).isHidden());

		newUser("abc123");
		a.findViewById(R.id.tv_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab(a, MainFragmentActivity.MY) instanceof IFragment);
		assertTrue(tab(a, MainFragmentActivity.MY).isVisible());
		assertTrue(act.isHidden());
		a.findViewById(R.id.tv_home_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab(a, MainFragmentActivity.HOME).isVisible());
		// 首页再次显示时不再多注册一个网络监听
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() instanceof MainFragment.MyNetChanged).count());

		// 音量键等交给系统处理
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// The second press is sent right after the first, so it counts as the repeat that finishes
		// the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
