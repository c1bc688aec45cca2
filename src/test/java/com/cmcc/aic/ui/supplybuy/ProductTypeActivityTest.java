/*
 * Tests ProductTypeActivity, opened with a tag naming the calling screen, which decides which
 * category tree is fetched. Each tap on a category with children loads the next level. A leaf or
 * "全部" finishes with RESULT_OK and typeId and typeName extras. A failed fetch shows a toast and
 * keeps the picker open. One test writes rows into the local category table and reads them back by
 * parent through AppStatic.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.db.ProductTypeListDBHelper;
import com.cmcc.aic.model.ProductTypeInfo;
import com.cmcc.aic.ui.ListScreenTestBase;
import com.cmcc.aic.ui.serve.MarketPriceActivity;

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

/** 分类选择：逐级展开分类树，选定没有下级的分类或“全部”后返回id与名称 */
@RunWith(RobolectricTestRunner.class)
public class ProductTypeActivityTest extends ListScreenTestBase {

	/**
	 * Returns an unstarted controller so a test can run setup itself, including inside
	 * whileServerStalls.
	 */
	private static ActivityController<ProductTypeActivity> build(String tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductTypeActivity.class);
		return Robolectric.buildActivity(ProductTypeActivity.class, intent.putExtra("tag", tag));
	}

	private static List<String> names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.productType_lv);
		ListAdapter rows = lv.getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			l.add(((TextView) rows.getView(i, null, lv).findViewById(R.id.tv_type_name)).getText().toString());
		}
		return l;
	}

	/**
	 * Settles after each tap because a tap on a category with children fetches the next level.
	 */
	private static void click(Activity a, int position) throws Exception {
		((ListView) a.findViewById(R.id.productType_lv)).performItemClick(null, position, position);
		settle();
	}

	@Test
	public void productTypesLevelByLevel() throws Exception {
		ProductTypeActivity a = build(SDListActivity.tag).setup().get();
		settle();
		assertEquals(Arrays.asList("全部", "蔬菜", "水果", "经济作物", "苗木花卉", "粮油作物", "畜牧产品", "加工产品", "水产品"), names(a));
		// Position 1 is 蔬菜, which has two children. Tapping position 1 again picks 根茎类, a leaf,
		// which finishes with id 162.
		click(a, 1);
		assertEquals(Arrays.asList("叶菜类", "根茎类"), names(a));
		click(a, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(162, shadowOf(a).getResultIntent().getIntExtra("typeId", 0));
		assertEquals("根茎类", shadowOf(a).getResultIntent().getStringExtra("typeName"));
	}

	@Test
	public void allReturnsMinusOneAndNetworkFailureStays() throws Exception {
		// 价格分类的第一级，选“全部”
		ProductTypeActivity a = build(MarketPriceActivity.tag).setup().get();
		settle();
		assertEquals(Arrays.asList("全部", "农产品", "日用品"), names(a));
		// Position 0, "全部", finishes at once with typeId −1 whatever the level.
		click(a, 0);
		assertTrue(a.isFinishing());
		assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra("typeId", 0));
		assertEquals("全部", shadowOf(a).getResultIntent().getStringExtra("typeName"));

		// 网络失败：提示，页面不关闭
		final ActivityController<ProductTypeActivity> c = build(MarketPriceActivity.tag);
		// The first-level fetch fails during setup: a toast is shown and the activity does not
		// finish.
		whileServerStalls(() -> c.setup());
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(c.get().isFinishing());
	}

	@Test
	public void storedTypesLoadByParent() {
		// 本地分类库：顶级分类的PARENTID为空
		AppStatic.getInstance().init(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = ProductTypeListDBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Clears the table so only the two inserted rows exist; the first two values are the id
		// and the parent id.
		db.execSQL("DELETE FROM TB_TRADE_PRODUCTTYPE");
		db.execSQL("INSERT INTO TB_TRADE_PRODUCTTYPE VALUES (16, '', '蔬菜', 1, '蔬菜', '', '')");
		db.execSQL("INSERT INTO TB_TRADE_PRODUCTTYPE VALUES (161, 16, '叶菜类', 2, '蔬菜', '叶菜类', '')");
		db.close();
		// A null parent selects the top row with the empty PARENTID; "16" selects its child 161.
		List<ProductTypeInfo> top = AppStatic.getInstance().getProductTypeList(null);
		assertEquals(1, top.size());
		assertEquals("蔬菜", top.get(0).getName());
		assertEquals(161, AppStatic.getInstance().getProductTypeList("16").get(0).getId());
	}

	@Test
	public void subLevelFailureKeepsThePickerOpen() throws Exception {
		// Both category trees must keep the picker open when a second-level fetch fails.
		for (String tag : new String[] { SDListActivity.tag, MarketPriceActivity.tag }) {
			final ProductTypeActivity a = build(tag).setup().get();
			settle();
			// 点第一个分类时网络失败：提示，不把它当作选定
			whileServerStalls(() -> ((ListView) a.findViewById(R.id.productType_lv)).performItemClick(null, 1, 1));
			assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
	}
}
