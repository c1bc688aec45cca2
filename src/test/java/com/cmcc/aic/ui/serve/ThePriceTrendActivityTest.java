/*
 * Drives ThePriceTrendActivity under Robolectric with data from the server that ServerTestBase
 * provides. Each test calls open with a product name and location id. open builds and sets up the
 * activity, waits for the loading dialog to close and keeps the controller in a static field so a
 * test can replay lifecycle steps later. Assertions read labels from the decor view, rows from the
 * ListView adapter and chart values from ydata. The last test calls exchange directly to check how
 * dated records are placed into the ten-day window.
 */
package com.cmcc.aic.ui.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.MarketPriceTrend;
import com.cmcc.aic.server.ServerTestBase;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 价格走势：某产品在某地最近十天的价格，画成折线并列在下方，带地区和单位（替代服务器提供数据） */
@RunWith(RobolectricTestRunner.class)
public class ThePriceTrendActivityTest extends ServerTestBase {

	/**
	 * Reassigned by every open call; tenDaysAsChartAndList uses it after open to pause and resume
	 * the same activity.
	 */
	private static ActivityController<ThePriceTrendActivity> controller;

	private static ThePriceTrendActivity open(String product, String locationId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThePriceTrendActivity.class);
		intent.putExtra("product", product);
		intent.putExtra("locationId", locationId);
		// setup() runs the full create-to-visible sequence, so the price request is already under
		// way when settle starts waiting.
		controller = Robolectric.buildActivity(ThePriceTrendActivity.class, intent).setup();
		settle();
		return controller.get();
	}

	/** 加载框在回调里关闭 */
	private static void settle() {
		// Relies on the loading dialog the activity shows while fetching; the wait ends once the
		// reply callback has dismissed it.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String day(int daysAgo, String pattern) {
		// The int daysAgo is promoted to long before the multiplication. A negative value gives a
		// future date, as record(-1, …) uses for tomorrow.
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	@Test
	public void tenDaysAsChartAndList() {
		// 服务器上长沙县的白菜：第 d 天前的价格是 1.2 + ((7d mod 5) - 2) × 0.05
		ThePriceTrendActivity a = open("白菜", "430121");
		assertEquals("白菜", text(a.getWindow().getDecorView(), R.id.pp_tv_name));
		assertEquals("长沙县", text(a.getWindow().getDecorView(), R.id.tv_top_address));
		assertEquals("长沙县", text(a.getWindow().getDecorView(), R.id.tv_bottom_address));
		assertEquals("元/斤", text(a.getWindow().getDecorView(), R.id.tv_price_unit));
		// The headline price is today's price: with d = 0 the formula gives 1.2 + (0 − 2) × 0.05 =
		// 1.1.
		assertEquals("1.1", text(a.getWindow().getDecorView(), R.id.tv_product_price));
		// The interval runs from nine days ago to today inclusive, which is ten days.
		assertEquals(day(9, "MM月dd日") + "-" + day(0, "MM月dd日"), text(a.getWindow().getDecorView(), R.id.tv_interval));

		// 列表从今天往前，每行日期、价格、单位
		ListView list = (ListView) a.findViewById(R.id.lv_product_price);
		assertEquals(10, list.getAdapter().getCount());
		// Row 0 is today, matching the list order from today backwards.
		View today = list.getAdapter().getView(0, null, list);
		assertEquals(day(0, "yyyy年MM月dd日"), text(today, R.id.list_date));
		assertEquals("1.1", text(today, R.id.list_price));
		assertEquals("元/斤", text(today, R.id.list_unit));
		assertEquals(day(9, "yyyy年MM月dd日"), text(list.getAdapter().getView(9, null, list), R.id.list_date));

		// 折线从左到右由旧到新
		LinearLayout chart = (LinearLayout) a.findViewById(R.id.pCounty_lyout_one);
		// Exactly one GraphicalView child; the lifecycle replay below checks that this count stays
		// at one.
		assertEquals(1, chart.getChildCount());
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
		assertEquals(10, a.ydata.length);
		// ydata runs oldest first. Index 0 is d = 9: 63 mod 5 = 3, so 1.2 + 0.05 = 1.25. Index 1
		// is d = 8: 56 mod 5 = 1, so 1.2 − 0.05 = 1.15.
		assertEquals(1.25, a.ydata[0], 1e-9);
		assertEquals(1.15, a.ydata[1], 1e-9);
		assertEquals(1.1, a.ydata[9], 1e-9);

		// 回到这个页面：不再加载，仍只有一张图
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals(1, chart.getChildCount());
	}

	@Test
	public void daysWithoutPriceTakeTheAverage() {
		// 长沙县的大米只有最近五天的价格 2.8、2.9、3.0、2.85、2.95，平均 2.9
		ThePriceTrendActivity a = open("大米", "430121");
		ListView list = (ListView) a.findViewById(R.id.lv_product_price);
		assertEquals(10, list.getAdapter().getCount());
		// Rows 0 to 4 carry the five stored prices. Rows 5 to 9 get (2.8 + 2.9 + 3.0 + 2.85 +
		// 2.95) / 5 = 2.9, with the date still filled in.
		assertEquals("2.8", text(list.getAdapter().getView(0, null, list), R.id.list_price));
		assertEquals("2.95", text(list.getAdapter().getView(4, null, list), R.id.list_price));
		for (int i = 5; i < 10; i++) {
			assertEquals("2.9", text(list.getAdapter().getView(i, null, list), R.id.list_price));
			assertEquals(day(i, "yyyy年MM月dd日"), text(list.getAdapter().getView(i, null, list), R.id.list_date));
		}
		// ydata[0] is nine days ago, so it holds the average; ydata[9] is today's 2.8.
		assertEquals(2.9, a.ydata[0], 1e-9);
		assertEquals(2.8, a.ydata[9], 1e-9);
	}

	@Test
	public void placeWithoutPricesShowsNothing() {
		// Location "4302" has no prices: no adapter is set, no chart is added and the address
		// label stays empty.
		ThePriceTrendActivity a = open("白菜", "4302");
		assertNull(((ListView) a.findViewById(R.id.lv_product_price)).getAdapter());
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.pCounty_lyout_one)).getChildCount());
		assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_top_address));
	}

	/**
	 * Builds a record dated daysAgo days from now in yyyy-MM-dd form with a fixed unit, as input
	 * for exchange.
	 */
	private static MarketPriceTrend record(int daysAgo, double price) {
		MarketPriceTrend t = new MarketPriceTrend();
		t.setDate(day(daysAgo, "yyyy-MM-dd"));
		t.setPrice(price);
		t.setUnit("元/斤");
		return t;
	}

	@Test
	public void recordsOutsideTheTenDaysAreLeftOut() {
		ThePriceTrendActivity a = open("白菜", "430121");
		// 明天的记录不在十天里，其余照常，没有价格的天取今天与昨天的平均
		List<MarketPriceTrend> days = a.exchange(Arrays.asList(record(-1, 9), record(0, 2), record(1, 4)));
		assertEquals(10, days.size());
		assertEquals(2, days.get(0).getPrice(), 1e-9);
		assertEquals(4, days.get(1).getPrice(), 1e-9);
		assertEquals(3, days.get(9).getPrice(), 1e-9);
		// 全在十天之前：十天都没有价格
		for (MarketPriceTrend t : a.exchange(Arrays.asList(record(12, 5)))) {
			assertEquals(0, t.getPrice(), 1e-9);
		}
	}
}
