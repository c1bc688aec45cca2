/*
 * Hosts SupplyHallFragment or BuyHallFragment in a plain FragmentActivity and waits until the
 * fragment's loading dialog closes. The test then builds one row, clicks it and reads back the
 * title label, the quantity label and the id sent to SDDetailActivity.
 */
package com.cmcc.aic.ui.supplybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.server.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 另一版供求大厅的两个页面：最新的供应 / 求购信息列表，点一行看详情（替代服务器提供数据） */
@RunWith(RobolectricTestRunner.class)
public class HallFragmentsTest extends ServerTestBase {

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Adds the fragment to the content view and runs the transaction at once so its view
		// exists before the wait loop.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// Polls up to 500 times at 20 ms each, about ten seconds. Each pass idles the main looper
		// so posted reply callbacks can run.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that the catch cleared.
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("回调未执行", ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** 第 position 行的标题与数量标签；点它后返回打开的详情页的 id */
	private static String[] rowAndClick(FragmentActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.item_hall_f_lv);
		View row = lv.getAdapter().getView(position, null, lv);
		// Passes the built row view, so the click handler receives the same view that is inspected
		// below.
		lv.performItemClick(row, position, position);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SDDetailActivity.class.getName(), next.getComponent().getClassName());
		// Result order is title, quantity label, detail id; the tests index 0, 1 and 2
		// accordingly.
		return new String[] { ((TextView) row.findViewById(R.id.itsp_tv_name)).getText().toString(),
				((TextView) row.findViewById(R.id.itsp_tv_nunber)).getText().toString(), next.getStringExtra("id") };
	}

	@Test
	public void supplyHallListsNewestSupply() {
		FragmentActivity a = host(new SupplyHallFragment());
		assertEquals(3, ((ListView) a.findViewById(R.id.item_hall_f_lv)).getAdapter().getCount());
		String[] second = rowAndClick(a, 1);
		assertEquals("浏阳土豆大量供应", second[0]);
		// The quantity label tells the two pages apart: "供应数量：" here and "求购数量：" on the buy page.
		assertEquals("供应数量：", second[1]);
		assertEquals("102", second[2]);
	}

	@Test
	public void buyHallListsNewestDemand() {
		FragmentActivity a = host(new BuyHallFragment());
		assertEquals(2, ((ListView) a.findViewById(R.id.item_hall_f_lv)).getAdapter().getCount());
		String[] first = rowAndClick(a, 0);
		assertEquals("求购优质稻谷", first[0]);
		assertEquals("求购数量：", first[1]);
		assertEquals("201", first[2]);
	}
}
