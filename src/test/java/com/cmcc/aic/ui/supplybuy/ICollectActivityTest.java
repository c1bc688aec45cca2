/*
 * Tests ICollectActivity, the favourites list. The tests log in and favour listings through
 * SupplyBuyScreenTestBase, open the screen with a chosen page size, and poll the row titles until
 * the asynchronous load lands. They cover opening a detail, long-press delete confirmed in a
 * dialog and checked against serverFavourites, footer load-more followed by pull-to-refresh, and
 * the empty state.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.obvalin.aic.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏：列表、打开详情、长按删除、下拉刷新与加载更多、空列表 */
@RunWith(RobolectricTestRunner.class)
public class ICollectActivityTest extends SupplyBuyScreenTestBase {

	/** 列表各行显示的标题 */
	private static List<String> titles(XListView lv) {
		// XListView wraps its rows in a HeaderViewListAdapter; reading the wrapped adapter counts
		// only data rows, without the header and footer.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, lv);
			l.add(((TextView) row.findViewById(R.id.item_i_list_titleTv)).getText().toString());
		}
		return l;
	}

	private static ICollectActivity open(int pageSize) {
		ActivityController<ICollectActivity> c = Robolectric.buildActivity(ICollectActivity.class).create();
		// The page size is written between create and the remaining lifecycle steps, so it is in
		// place before they run.
		c.get().mPageSize = pageSize;
		return c.start().postCreate(null).resume().visible().get();
	}

	private static XListView list(ICollectActivity a) {
		return (XListView) a.findViewById(R.id.item_list_lv);
	}

	@Test
	public void listOpensDetailAndLongPressRemoves() {
		logIn();
		favour("101", "102");
		ICollectActivity a = open(10);
		final XListView lv = list(a);
		waitUntil(() -> titles(lv).size() == 2);
		// The last favourited listing comes first: 102 before 101.
		assertEquals(Arrays.asList("浏阳土豆大量供应", "供应长沙县大白菜"), titles(lv));

		// 第0行是头部，第1行是第一条收藏
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SDDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("id"));
		assertEquals("浏阳土豆大量供应", detail.getStringExtra("title"));

		// 长按第二条，确认删除
		assertTrue(lv.getChildAt(2 - lv.getFirstVisiblePosition()).performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("浏阳土豆大量供应"), titles(lv));
		assertEquals(Arrays.asList("102"), serverFavourites());
	}

	@Test
	public void refreshAfterLoadMoreStartsAgainFromFirstPage() {
		logIn();
		favour("101", "102", "103", "201", "202");
		ICollectActivity a = open(2);
		final XListView lv = list(a);
		waitUntil(() -> titles(lv).size() == 2);

		// 点底部加载第2页
		((View) a.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		waitUntil(() -> titles(lv).size() == 4);
		assertEquals(Arrays.asList("收购白菜", "求购优质稻谷", "株洲蜜橘上市", "浏阳土豆大量供应"), titles(lv));

		// 下拉刷新：重新从第1页开始，不再重复追加
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 400; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		// Waits past both the old four rows and a momentarily empty list, so the check sees the
		// reloaded first page.
		waitUntil(() -> titles(lv).size() != 4 && titles(lv).size() != 0);
		assertEquals(Arrays.asList("收购白菜", "求购优质稻谷"), titles(lv));
	}

	@Test
	public void emptyListShowsNoDataLabel() {
		logIn();
		// Nothing favourited: the no-data label appears and the list is hidden.
		final ICollectActivity a = open(10);
		waitUntil(() -> a.findViewById(R.id.item_list_nodataTv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(a).getVisibility());
	}
}
