/*
 * Drives FocusViewPager and FocusImageAdapter on a bare Robolectric activity, with no server. One
 * test moves the main looper's clock forward to watch automatic page turns start and stop. The
 * other creates pages directly and clicks them to see which AdActivity launch follows. Both tests
 * use the same two ads, one with a link and one with an empty link, and neither checks image
 * loading.
 */
package com.cmcc.aic.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cmcc.aic.adapter.FocusImageAdapter;
import com.cmcc.aic.model.AdContentInfo;
import com.cmcc.aic.ui.ad.AdActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 首页焦点图：自动翻页，点击打开广告页 */
@RunWith(RobolectricTestRunner.class)
public class FocusImagesTest {

	private static AdContentInfo ad(String title, String link) {
		AdContentInfo a = new AdContentInfo();
		a.setTitle(title);
		a.setPicUrl("http://127.0.0.1:1/" + title + ".png");
		a.setLinkUrl(link);
		return a;
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<AdContentInfo> ads = Arrays.asList(ad("a", "http://127.0.0.1:1/News/List"), ad("b", ""));

	@Test
	public void pagesTurnByThemselvesUntilStopped() {
		FocusViewPager pager = new FocusViewPager(activity);
		FocusImageAdapter adapter = new FocusImageAdapter(activity, null);
		pager.setAdapter(adapter);
		adapter.setItems(ads);
		adapter.notifyDataSetChanged();

		// The 4 passed here matches the 4-second idles below: each time the main looper moves
		// forward by that much, the pager is expected to turn one page, from 0 to 1 and then to 2.
		pager.startRoll(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Index 2 is accepted even though there are only two ads, so the pager counts pages past
		// the number of items.
		assertEquals(2, pager.getCurrentItem());
		pager.stopRoll();
		// Eight seconds covers two periods; if the page stays at 2, stopRoll cancelled the pending
		// turns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void tapOpensTheAdLinkAndIgnoresAnEmptyOne() {
		// Here the list goes straight to the constructor instead of through setItems.
		FocusImageAdapter adapter = new FocusImageAdapter(activity, ads);
		FrameLayout container = new FrameLayout(activity);
		((View) adapter.instantiateItem(container, 0)).performClick();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/News/List", it.getStringExtra("url"));

		// 第3页即第1张之后的第2张（页码对图片数取余），它没有链接
		((View) adapter.instantiateItem(container, 3)).performClick();
		// getNextStartedActivity returns null when nothing has started since the last read, which
		// shows the empty link launched nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
