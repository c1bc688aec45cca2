/*
 * Tests SDListActivity, opened as the hall's category buttons open it, with nature, typeID and
 * typeName extras. The page size is written into its private mPageSize before the later lifecycle
 * steps. Helpers from ListScreenTestBase drive pull-to-refresh, load-more and the category and
 * region pickers, while titles reads only the data rows. The tests check that a refresh or filter
 * after load-more restarts at page one, that filters can empty the list and recover, and that a
 * failed refresh shows a toast.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.ui.ListScreenTestBase;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 供求列表：按供求性质、类别、地区搜索，分页、刷新与加载更多，类别和地区筛选，点一行看详情 */
@RunWith(RobolectricTestRunner.class)
public class SDListActivityTest extends ListScreenTestBase {

	/** 大厅的分类按钮打开的页面：nature 0 供应、1 求购；pageSize 为之后请求的每页条数 */
	private static SDListActivity open(int nature, int typeId, int pageSize) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDListActivity.class);
		intent.putExtra("nature", nature).putExtra("typeID", typeId).putExtra("typeName", "蔬菜");
		ActivityController<SDListActivity> c = Robolectric.buildActivity(SDListActivity.class, intent).create();
		// The private field is set by reflection after create, so the first request still uses 10
		// per page and only later ones use pageSize.
		ReflectionHelpers.setField(c.get(), "mPageSize", pageSize);
		SDListActivity a = c.start().postCreate(null).resume().visible().get();
		settle();
		return a;
	}

	private static XListView list(SDListActivity a) {
		return (XListView) a.findViewById(R.id.item_list_lv);
	}

	private static List<String> titles(SDListActivity a) {
		// Unwraps the HeaderViewListAdapter so header and footer rows are not counted.
		ListAdapter rows = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			l.add(((TextView) rows.getView(i, null, list(a)).findViewById(R.id.itsp_tv_name)).getText().toString());
		}
		return l;
	}

	@Test
	public void refreshOrFilterAfterLoadMoreShowsFirstPage() throws Exception {
		// 第一次请求按每页10条发出；之后每页2条
		SDListActivity a = open(0, -1, 2);
		// The first request, at ten per page, returns all three supply listings.
		assertEquals(3, titles(a).size());
		pullToRefresh(list(a));
		settle();
		assertEquals(Arrays.asList("供应长沙县大白菜", "浏阳土豆大量供应"), titles(a));
		// With pageSize 2, page one is full, so more can be loaded. Page two brings one row, after
		// which canLoadMore is false.
		assertTrue(canLoadMore(list(a)));

		loadMore(list(a));
		settle();
		assertEquals(Arrays.asList("供应长沙县大白菜", "浏阳土豆大量供应", "株洲蜜橘上市"), titles(a));
		assertFalse(canLoadMore(list(a)));

		// 加载更多之后刷新：回到第1页，行不重复
		pullToRefresh(list(a));
		settle();
		// Refreshing after load-more shows only page one's two rows, without the third appended
		// again.
		assertEquals(Arrays.asList("供应长沙县大白菜", "浏阳土豆大量供应"), titles(a));

		// 第0行是列表头部
		list(a).performItemClick(null, 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SDDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("id"));
		assertEquals("浏阳土豆大量供应", detail.getStringExtra("title"));

		// 加载更多之后选类别（蔬菜 > 叶菜类）：筛选结果从第1页起
		loadMore(list(a));
		settle();
		// Picks 蔬菜 > 叶菜类 after a load-more; the filtered list starts again from page one with one
		// row.
		pick(a, a.findViewById(R.id.sdlist_categoryLayout), ProductTypeActivity.class, TYPE_LIST, 1, 0);
		settle();
		assertEquals(Arrays.asList("供应长沙县大白菜"), titles(a));
	}

	@Test
	public void typeAndRegionFiltersWithEmptyResult() throws Exception {
		// Type 16 limits the first load to its two supply listings.
		SDListActivity a = open(0, 16, 10);
		assertEquals(Arrays.asList("供应长沙县大白菜", "浏阳土豆大量供应"), titles(a));

		// 类别：蔬菜 > 叶菜类
		pick(a, a.findViewById(R.id.sdlist_categoryLayout), ProductTypeActivity.class, TYPE_LIST, 1, 0);
		settle();
		assertEquals(Arrays.asList("供应长沙县大白菜"), titles(a));

		// 地区：湖南省 > 株洲市 > 株洲县，那里没有叶菜类的供应
		pick(a, a.findViewById(R.id.sdlist_regionLayout), UpdateRegionActivity.class, REGION_LISTS, 1, 1, 0);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.item_list_nodataTv).getVisibility());
		assertEquals(View.GONE, list(a).getVisibility());

		// 全国
		pick(a, a.findViewById(R.id.sdlist_regionLayout), UpdateRegionActivity.class, REGION_LISTS, R.id.upRegion_allTv);
		settle();
		assertEquals(Arrays.asList("供应长沙县大白菜"), titles(a));
		assertEquals(View.VISIBLE, list(a).getVisibility());
	}

	@Test
	public void networkFailureShowsMessage() throws Exception {
		final SDListActivity a = open(1, -1, 10);
		assertEquals(Arrays.asList("求购优质稻谷", "收购白菜"), titles(a));
		// The refresh fails: a toast appears and the no-data label becomes visible.
		whileServerStalls(() -> pullToRefresh(list(a)));
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.item_list_nodataTv).getVisibility());
	}
}
