/*
 * Tests HallActivity, whose ListView lv_hall puts the category buttons in row 0 and the latest
 * listings of the chosen tab below them. The first test checks row titles, adapter items, a row
 * click opening SDDetailActivity with the listing id, the buy tab, and a category button opening
 * SDListActivity. The second test checks that a tap made while the other tab is still loading, or
 * after its request failed, opens the row actually on screen.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.ui.ListScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 供求大厅：供应/求购两个标签各列最新十条，八个分类按钮打开该类的供求列表，点一行看详情 */
@RunWith(RobolectricTestRunner.class)
public class HallActivityTest extends ListScreenTestBase {

	/**
	 * Builds the row view fresh from the adapter and reads its title label.
	 */
	private static String title(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.itsp_tv_name)).getText().toString();
	}

	/**
	 * Passes the position as the id and consumes the next started intent, which must target
	 * SDDetailActivity; returns its "id" extra.
	 */
	private static String openedId(HallActivity a, ListView lv, int position) {
		lv.performItemClick(null, position, position);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SDDetailActivity.class.getName(), detail.getComponent().getClassName());
		return detail.getStringExtra("id");
	}

	@Test
	public void tabsCategoriesAndRows() throws Exception {
		HallActivity a = Robolectric.buildActivity(HallActivity.class).setup().get();
		settle();
		ListView lv = (ListView) a.findViewById(R.id.lv_hall);
		// 第0行是分类按钮，其后是最新的供应
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("供应长沙县大白菜", title(lv, 1));
		// 适配器给出的条目与行对应，最后一行也有
		assertEquals("供应长沙县大白菜", ((ProductInfo) lv.getItemAtPosition(1)).getTitle());
		assertEquals(title(lv, 3), ((ProductInfo) lv.getItemAtPosition(3)).getTitle());
		assertEquals("102", openedId(a, lv, 2));

		// 点第0行（分类按钮所在行）什么也不打开
		lv.performItemClick(null, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.hall_tv_buy).performClick();
		settle();
		// After the buy tab loads: the button row plus two buy listings.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("求购优质稻谷", title(lv, 1));
		assertEquals("202", openedId(a, lv, 2));

		// 求购标签下点“水果”：打开求购的水果列表
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.hall_bt_choose_two).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(SDListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("nature", -1));
		assertEquals(17, list.getIntExtra("typeID", 0));
		assertEquals("水果", list.getStringExtra("typeName"));
	}

	@Test
	public void rowTappedWhileTheOtherTabLoadsOrFailsOpensTheShownRow() throws Exception {
		final HallActivity a = Robolectric.buildActivity(HallActivity.class).setup().get();
		settle();
		ListView lv = (ListView) a.findViewById(R.id.lv_hall);
		// 点“求购”后、回复到达前，列表仍是供应，点第2行打开供应的第2条
		a.findViewById(R.id.hall_tv_buy).performClick();
		// No settle yet, so the supply rows are still shown and row 2 still opens 102.
		assertEquals("102", openedId(a, lv, 2));
		settle();
		assertEquals("202", openedId(a, lv, 2));
		// 切回“供应”时网络失败：列表仍是求购
		whileServerStalls(() -> a.findViewById(R.id.hall_tv_supply).performClick());
		assertEquals("202", openedId(a, lv, 2));
	}
}
