/*
 * Tests the market price list. It covers paging with load more and pull to refresh, opening a
 * row's price trend and swiping back. It also covers the region and product-type filters, sorting
 * by price, an empty result and a failed refresh. open() builds the activity in stages so the
 * private pageSize can be set between create and start. It then waits with settle(). rows() turns
 * each data row into a "name region price" string, so whole lists can be compared at once.
 */
package com.cmcc.aic.ui.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.ui.ListScreenTestBase;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.cmcc.aic.ui.supplybuy.ProductTypeActivity;
import com.obvalin.aic.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 市场价格：今天的行情分页列表、加载更多与刷新、地区/品种筛选、价格排序、打开价格走势、右滑返回 */
@RunWith(RobolectricTestRunner.class)
public class MarketPriceActivityTest extends ListScreenTestBase {

	/** 打开页面，pageSize 为每页条数 */
	private static MarketPriceActivity open(Intent intent, int pageSize) throws Exception {
		ActivityController<MarketPriceActivity> c = Robolectric.buildActivity(MarketPriceActivity.class, intent).create();
		// Set after create and before start. With a size of 2, the first load shows two rows.
		ReflectionHelpers.setField(c.get(), "pageSize", pageSize);
		MarketPriceActivity a = c.start().postCreate(null).resume().visible().get();
		settle();
		return a;
	}

	private static XListView list(Activity a) {
		return (XListView) a.findViewById(R.id.lv_product_price);
	}

	/** 各行的“品种 地区 价格” */
	private static List<String> rows(Activity a) {
		// The XListView wraps its adapter with header and footer views, and only the wrapped
		// adapter holds the data rows.
		ListAdapter rows = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list(a));
			l.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_addr) + " " + text(row, R.id.tv_price));
		}
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void sort(MarketPriceActivity a, int choice) throws Exception {
		a.findViewById(R.id.tv_product_price).performClick();
		// The sort choices sit in a popup view kept in the private field pupoView.
		ReflectionHelpers.<View>getField(a, "pupoView").findViewById(choice).performClick();
		settle();
	}

	@Test
	public void pagesRefreshOpensTrendAndSwipesBack() throws Exception {
		MarketPriceActivity a = open(new Intent(), 2);
		assertEquals(Arrays.asList("白菜 长沙县 1.1元/斤", "白菜 株洲县 0.9元/斤"), rows(a));
		assertTrue(canLoadMore(list(a)));

		loadMore(list(a));
		settle();
		loadMore(list(a));
		settle();
		// Pages of 2, 2 and 1 rows make 5 in all, and the fifth row is the rice entry.
		assertEquals(5, rows(a).size());
		assertEquals("大米 长沙县 2.8元/斤", rows(a).get(4));
		// 第3页是最后一页，不能再加载
		assertFalse(canLoadMore(list(a)));

		// 下拉刷新回到第1页
		pullToRefresh(list(a));
		settle();
		// Refresh drops the loaded pages and shows page 1 again, 2 rows.
		assertEquals(2, rows(a).size());

		// 第0行是列表头部；第2行是株洲县的白菜
		list(a).performItemClick(null, 2, 2);
		Intent trend = shadowOf(a).getNextStartedActivity();
		assertEquals(ThePriceTrendActivity.class.getName(), trend.getComponent().getClassName());
		assertEquals("白菜", trend.getStringExtra("product"));
		// The trend screen receives the product name and that row's location id.
		assertEquals("430221", trend.getStringExtra("locationId"));

		swipeRight(list(a));
		// A right swipe on the list finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void regionAndTypeFiltersAndPriceSort() throws Exception {
		MarketPriceActivity home = open(new Intent(), 10);
		// A page size of 10 fits all 5 rows at once.
		assertEquals(5, rows(home).size());
		// 从首页进入时，选了地区会以新的筛选另开一页：湖南省 > 株洲市 > 株洲县
		pick(home, home.findViewById(R.id.tv_product_address), UpdateRegionActivity.class, REGION_LISTS, 1, 1, 0);
		// The home-opened page does not filter itself; it starts a new MarketPriceActivity with
		// the chosen region in its extras.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MarketPriceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("株洲县", next.getStringExtra("areaName3"));

		MarketPriceActivity a = open(next, 10);
		// The new page shows only the county's two rows.
		assertEquals(Arrays.asList("白菜 株洲县 0.9元/斤", "蜜橘 株洲县 2.4元/斤"), rows(a));

		// 价格从高到低、从低到高
		sort(a, R.id.tv_price_down);
		// Sorting reorders the same two rows, high to low and then back.
		assertEquals(Arrays.asList("蜜橘 株洲县 2.4元/斤", "白菜 株洲县 0.9元/斤"), rows(a));
		sort(a, R.id.tv_price_up);
		assertEquals(Arrays.asList("白菜 株洲县 0.9元/斤", "蜜橘 株洲县 2.4元/斤"), rows(a));

		// 价格分类：全部、农产品、日用品 > 农产品下的蔬菜、水果 > 水果没有下级，选定
		pick(a, a.findViewById(R.id.tv_cultivated_varieties), ProductTypeActivity.class, TYPE_LIST, 1, 1);
		settle();
		// Only the fruit row is left.
		assertEquals(Arrays.asList("蜜橘 株洲县 2.4元/斤"), rows(a));

		// 全国：不限地区
		pick(a, a.findViewById(R.id.tv_product_address), UpdateRegionActivity.class, REGION_LISTS, R.id.upRegion_allTv);
		settle();
		// Whole country keeps the type filter, so the single fruit row remains.
		assertEquals(Arrays.asList("蜜橘 株洲县 2.4元/斤"), rows(a));
		// 价格分类“全部”：不限分类
		pick(a, a.findViewById(R.id.tv_cultivated_varieties), ProductTypeActivity.class, TYPE_LIST, 0);
		settle();
		// Both filters are lifted, so all 5 rows are back.
		assertEquals(5, rows(a).size());
	}

	@Test
	public void emptyResultAndNetworkFailure() throws Exception {
		// 株洲县的页面里改选北京市 > 市辖区 > 东城区：今天没有行情，列表清空，显示“暂无数据”
		Intent zhuzhou = new Intent(RuntimeEnvironment.getApplication(), MarketPriceActivity.class);
		// With isNewOpen set, picking a region reloads this same page instead of opening another.
		zhuzhou.putExtra("areaName3", "株洲县").putExtra("isNewOpen", true);
		MarketPriceActivity empty = open(zhuzhou, 10);
		assertEquals(2, rows(empty).size());
		pick(empty, empty.findViewById(R.id.tv_product_address), UpdateRegionActivity.class, REGION_LISTS, 0, 0, 0);
		settle();
		assertTrue(rows(empty).isEmpty());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_hall_f_nullTv).getVisibility());

		// 刷新时网络失败：加载框关闭，原有的行还在
		final MarketPriceActivity a = open(new Intent(), 10);
		// The refresh runs while the server stalls. Afterwards the loading dialog must be closed
		// and the old rows still shown.
		whileServerStalls(() -> pullToRefresh(list(a)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, rows(a).size());
		assertEquals(View.GONE, a.findViewById(R.id.tv_hall_f_nullTv).getVisibility());
	}
}
