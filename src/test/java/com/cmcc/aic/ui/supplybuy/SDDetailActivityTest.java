/*
 * Tests SDDetailActivity, opened with a listing id, after waiting for the quantity label to be
 * filled. The tests cover the field texts, the picture loaded from the server, the dial intent and
 * a fast right swipe that finishes the screen. They also cover the negotiable-price and
 * unlimited-quantity texts, a publisher's uploaded icon, a missing id's toast, and favouring while
 * logged in and while logged out.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.parser.i.IUpIconPaser;
import com.cmcc.aic.ui.login.HomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 供求详情：显示、拨号、右滑返回、收藏 */
@RunWith(RobolectricTestRunner.class)
public class SDDetailActivityTest extends SupplyBuyScreenTestBase {

	private static SDDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDDetailActivity.class)
				.putExtra("id", id).putExtra("title", "供求详情");
		final SDDetailActivity a = Robolectric.buildActivity(SDDetailActivity.class, intent).setup().get();
		// 数量在每条信息里都会填上
		waitUntil(() -> text(a, R.id.sd_detail_numTv).length() > 0);
		return a;
	}

	private static String text(SDDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static MotionEvent touch(long down, long at, int action, float x, float y) {
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	@Test
	public void showsProductDialsContactAndSwipesBack() throws Exception {
		final SDDetailActivity a = open("102");
		assertEquals("1.5~2.0元/斤", text(a, R.id.sd_detail_priceTv));
		assertEquals("20000斤", text(a, R.id.sd_detail_numTv));
		assertEquals("供应数量：", text(a, R.id.sd_detail_numShowTv));
		assertEquals("根茎类", text(a, R.id.sd_detail_categoryTv));
		assertEquals("湖南省 长沙市 浏阳市", text(a, R.id.sd_detail_regionTv));
		// Only the shape yyyy-MM-dd HH:mm:ss is checked, not the value.
		assertTrue(text(a, R.id.sd_detail_timeTv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("个大皮薄，可送货上门。", text(a, R.id.sd_detail_detailTv));
		assertEquals("张师傅", text(a, R.id.sd_detail_nameTv));
		assertEquals("联系电话：13700000001", text(a, R.id.sd_detail_telTv));
		// 第一张图片由服务器加载
		assertShowsServedPicture("product/102.png", (ImageView) a.findViewById(R.id.sd_detail_imgIv));

		// performClick returns true only when a click listener ran; the dial intent carries "tel:"
		// plus the contact number.
		assertTrue(a.findViewById(R.id.sd_detail_callLayout).performClick());
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000001", dial.getDataString());

		// 向右快速滑动返回
		View sv = a.findViewById(R.id.sd_detail_sv);
		long t = SystemClock.uptimeMillis();
		// A swipe moving 220 pixels right in 30 ms while drifting 3 pixels vertically, so it reads
		// as a fast horizontal fling.
		sv.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 40, 300));
		sv.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_MOVE, 120, 302));
		sv.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, 200, 303));
		sv.dispatchTouchEvent(touch(t, t + 30, MotionEvent.ACTION_UP, 260, 303));
		assertTrue(a.isFinishing());
	}

	@Test
	public void negotiablePriceUnlimitedQuantityAndUnknownProduct() throws Exception {
		// 发布者（用户2）上传了头像（一张服务器上的图片）：详情里显示它
		byte[] png = fetch(AppCons.SERVER_URL + "/files/product/103.png", null);
		new IUpIconPaser(post(AppCons.URL_CHANGEICON, new IUpIconPaser.MyRequestBody().setParameter(USER_ID,
				Base64.encodeToString(png, Base64.DEFAULT))));
		final SDDetailActivity a = open("103");
		// Listing 103 carries no price and no quantity, shown as "面议" and "不限".
		assertEquals("面议", text(a, R.id.sd_detail_priceTv));
		assertEquals("不限", text(a, R.id.sd_detail_numTv));
		waitUntil(() -> ((ImageView) a.findViewById(R.id.sd_detail_iconIv)).getDrawable() != null);

		// 不存在的信息：提示服务器的说明，页面留空
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDDetailActivity.class).putExtra("id", "999");
		final SDDetailActivity b = Robolectric.buildActivity(SDDetailActivity.class, intent).setup().get();
		waitUntil(() -> "该信息不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(b, R.id.sd_detail_numTv));
	}

	@Test
	public void savesFavouriteWhenLoggedIn() {
		logIn();
		final SDDetailActivity a = open("101");
		assertTrue(a.findViewById(R.id.sd_detail_collectLayout).performClick());
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful save the collect label turns grey, and the server holds exactly the
		// one favourite.
		assertEquals(a.getResources().getColor(R.color.grey), ((TextView) a.findViewById(R.id.sd_detail_collectTv)).getCurrentTextColor());
		assertEquals(Arrays.asList("101"), serverFavourites());
	}

	@Test
	public void favouriteWhenLoggedOutOpensLandingScreen() {
		SDDetailActivity a = open("101");
		// Logged out, the collect tap starts HomeActivity instead of saving, and the detail screen
		// stays open.
		assertTrue(a.findViewById(R.id.sd_detail_collectLayout).performClick());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(serverFavourites().isEmpty());
		assertFalse(a.isFinishing());
	}
}
