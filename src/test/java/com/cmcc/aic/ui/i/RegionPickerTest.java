/*
 * Exercises the region picker's three-level province, city and county lists and its back key. It
 * also covers the located-place row and the whole-country row. A further case uses the profile
 * screen as caller, where the choice is saved on the server. Before each test, noLocation clears
 * LocateUtil's static location fields and the home page's static region id so they cannot leak
 * between tests. open() passes the caller in the "tag" extra, pick() clicks a list row, and
 * result() reads the RegionInfo the screen finished with.
 */
package com.cmcc.aic.ui.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.adapter.RegionListAdapter;
import com.cmcc.aic.adapter.RegionPOPAdapter;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.ui.MainFragment;
import com.cmcc.aic.ui.serve.MarketPriceActivity;
import com.cmcc.aic.utils.LocateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 地区选择：省、市、区县三级列表，定位到的地区，调用者允许时的“全国” */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest extends StartTestBase {

	@Before
	public void noLocation() {
		LocateUtil.locaName1 = LocateUtil.locaName2 = LocateUtil.locaName3 = LocateUtil.locFullName = LocateUtil.locaID = "";
		MainFragment.mainRegionId = "";
	}

	static UpdateRegionActivity open(String tag) {
		return Robolectric.buildActivity(UpdateRegionActivity.class, new Intent().putExtra("tag", tag)).setup().get();
	}

	/** 点列表的第 position 项 */
	static void pick(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// Only a visible list can be picked, so this also checks which level is showing.
		assertEquals(View.VISIBLE, lv.getVisibility());
		// The row view comes from the adapter so the click carries a real view, and position
		// doubles as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static RegionInfo result(Activity a) {
		assertTrue(a.isFinishing());
		// Only a finishing screen with RESULT_OK counts, and the region comes from the "region"
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (RegionInfo) shadowOf(a).getResultIntent().getSerializableExtra("region");
	}

	@Test
	public void provinceCityCountyReturnsToTheCaller() {
		UpdateRegionActivity a = open("MainActivity");
		pick(a, R.id.upRegion_lvLevel01, 1); // 湖南省
		pick(a, R.id.upRegion_lvLevel02, 0); // 长沙市
		// Picking a city that has counties hides the city list in favour of the county list.
		assertEquals(View.GONE, a.findViewById(R.id.upRegion_lvLevel02).getVisibility());
		// 返回键退回上一级
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		pick(a, R.id.upRegion_lvLevel02, 0);
		pick(a, R.id.upRegion_lvLevel03, 0);
		RegionInfo r = result(a);
		assertEquals("湖南省", r.getLevel1name());
		assertEquals("长沙市", r.getLevel2name());

		// 没有下级的地区直接返回
		a = open("MainActivity");
		// Row 3 of the province list has no lower level, so the screen returns at once.
		pick(a, R.id.upRegion_lvLevel01, 3);
		assertEquals("香港特别行政区", result(a).getName());
	}

	@Test
	public void wholeCountryOnlyWhereTheCallerAllowsIt() {
		UpdateRegionActivity a = open("MainActivity");
		// With the home page as caller, the whole-country row does nothing.
		a.findViewById(R.id.upRegion_allTv).performClick();
		assertFalse(a.isFinishing());

		// MarketPriceActivity's tag allows the whole country, so the result is level1 name 全国 with
		// an empty id.
		a = open(MarketPriceActivity.tag);
		a.findViewById(R.id.upRegion_allTv).performClick();
		RegionInfo r = result(a);
		assertEquals("全国", r.getLevel1name());
		assertEquals("", r.getId());
	}

	@Test
	public void locatedPlaceIsOfferedOnceKnown() throws Exception {
		UpdateRegionActivity a = open("MainActivity");
		// With no location yet, the location row's icon is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.upRegion_locationShowIv).getVisibility());
		// 定位结果晚到：监听者填上定位一栏
		LocateUtil.locaName1 = "重庆市";
		LocateUtil.locaName2 = "重庆市";
		LocateUtil.locaName3 = "渝中区";
		LocateUtil.locFullName = "重庆市重庆市渝中区";
		// The private listener is read by reflection and called the way a late location fix would
		// call it. The screen reacting shows that it registered this listener when it opened.
		Field f = LocateUtil.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((LocateUtil.OnRegionInfoChangeListener) f.get(LocateUtil.getInstance())).onChange("重庆市", "重庆市", "渝中区");
		assertEquals(View.VISIBLE, a.findViewById(R.id.upRegion_locationShowIv).getVisibility());
		assertEquals("重庆市重庆市渝中区", ((TextView) a.findViewById(R.id.upRegion_locationTv)).getText().toString());
		a.findViewById(R.id.upRegion_locationLayout).performClick();
		// The screen resolves the located county to id 430103 and returns it.
		assertEquals("430103", result(a).getId());

		// 已定位时打开：首页当前地区就是定位地区，打勾；点定位一栏返回它
		MainFragment.mainRegionId = "430103";
		a = open("MainActivity");
		// mainRegionId equals the located id, so the check mark shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.upRegion_locationSelectIv).getVisibility());
		a.findViewById(R.id.upRegion_locationLayout).performClick();
		RegionInfo r = result(a);
		assertEquals("430103", r.getId());
		assertEquals("渝中区", r.getName());
	}

	@Test
	public void profileRegionIsSavedOnTheServer() throws Exception {
		newUser("abc123");
		// With the profile screen as caller, the choice goes to the server and the screen finishes
		// only after the reply, hence the wait.
		final UpdateRegionActivity a = open(IInfoActivity.tag);
		pick(a, R.id.upRegion_lvLevel01, 1);
		pick(a, R.id.upRegion_lvLevel02, 0);
		pick(a, R.id.upRegion_lvLevel03, 0);
		waitUntil(() -> a.isFinishing());
		// The user's city now starts with the province and city names, and IInfoActivity.iRegionId
		// has been filled.
		assertTrue(AppStatic.getInstance().getUser().getCity().startsWith("湖南省长沙市"));
		assertFalse(IInfoActivity.iRegionId.isEmpty());
	}

	@Test
	public void regionWithoutNameIsListed() {
		UpdateRegionActivity a = open("MainActivity");
		// A region with an id but no name must still render in both adapters, with an empty name
		// and the "more" arrow visible.
		RegionInfo nameless = new RegionInfo();
		nameless.setId("990000");
		RegionListAdapter rows = new RegionListAdapter(a, "");
		rows.setListData(Arrays.asList(nameless));
		View row = rows.getView(0, null, null);
		assertEquals("", ((TextView) row.findViewById(R.id.item_upregion_nameTv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_upregion_moreIv).getVisibility());
		RegionPOPAdapter pop = new RegionPOPAdapter(a);
		pop.setList(new ArrayList<RegionInfo>(Arrays.asList(nameless)));
		pop.setmRegion("长沙市");
		// Row 1 of the popup adapter is expected to show the nameless region with its arrow.
		assertEquals(View.VISIBLE, pop.getView(1, null, null).findViewById(R.id.item_upregion_pop_moreIv).getVisibility());
	}
}
