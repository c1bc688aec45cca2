/*
 * Holds helpers shared by the price and supply list tests. They replay the touch sequences an
 * XListView reacts to, wait for loading dialogs to close, and drive a picker Activity before
 * handing its result back. whileServerStalls holds the server's lock so the app's own timeout path
 * runs. settle() is what every step waits on: a request is taken as finished once its loading
 * dialog is gone.
 */
package com.cmcc.aic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.cmcc.aic.R;
import com.cmcc.aic.server.ServerTestBase;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 价格与供求列表页面的测试：等待回调、加载更多、下拉刷新、经选择页筛选、网络失败 */
public abstract class ListScreenTestBase extends ServerTestBase {

	/**
	 * pick() clicks rows in whichever of these three lists is shown. The same row number can
	 * therefore land on level one, two or three, depending on how far the selection has gone.
	 */
	protected static final int[] REGION_LISTS = { R.id.upRegion_lvLevel01, R.id.upRegion_lvLevel02, R.id.upRegion_lvLevel03 };
	/**
	 * The type picker has a single list, so row clicks always go to it.
	 */
	protected static final int[] TYPE_LIST = { R.id.productType_lv };

	/** 等最近的加载框关闭（回调已执行） */
	protected static void settle() throws Exception {
		// Also true when no dialog was ever shown, and when the latest one is an already dismissed
		// dialog from an earlier step.
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** 点 XListView 底部“加载更多” */
	protected static void loadMore(ListView lv) {
		((View) lv.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
	}

	/**
	 * Tests read a visible footer content as "more pages can still be loaded".
	 */
	protected static boolean canLoadMore(ListView lv) {
		return lv.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** 在列表顶部下拉后松手 */
	protected static void pullToRefresh(ListView lv) {
		// Every event shares down time t, and event times grow with y, so down, moves and up form
		// one gesture lasting 500 ms.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Seven moves from y=100 to y=400 in 50 px steps; the finger ends 350 px below the touch
		// at y=50 before release.
		for (int y = 100; y <= 400; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** 向右快速滑动 */
	protected static void swipeRight(View v) {
		long t = SystemClock.uptimeMillis();
		// 220 px to the right in 30 ms, with only 3 px of vertical drift, so the gesture reads as
		// a fast horizontal fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 302, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 303, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 260, 303, 0));
	}

	/**
	 * 点 opener 打开选择页，在选择页里依次点 clicks（显示着的列表的行号，或控件id），
	 * 再把选择页的结果交回页面的 onActivityResult
	 */
	protected static void pick(Activity screen, View opener, Class<? extends Activity> picker, int[] lists, int... clicks)
			throws Exception {
		// opener must start picker for a result; the assertion fails if another class or a plain
		// start was queued.
		opener.performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		// The picker is built with the very intent the screen sent, so it sees the same extras.
		Activity p = Robolectric.buildActivity(picker, started.intent).setup().get();
		for (int click : clicks) {
			// Waits before each click because the previous click may have started a server call
			// that fills the next list.
			settle();
			// Values under 100 are row positions and anything else a view id. Android resource ids
			// are far above 100, so the two kinds never clash. A row click goes only to the first
			// list in lists order that is shown.
			if (click < 100) {
				for (int id : lists) {
					ListView lv = (ListView) p.findViewById(id);
					if (lv.isShown()) {
						// No row view is passed; position and row id are both the click value.
						lv.performItemClick(null, click, click);
						break;
					}
				}
			} else {
				p.findViewById(click).performClick();
			}
		}
		settle();
		// The last click must make the picker finish by itself; otherwise no result would be
		// delivered.
		assertTrue("选择页未关闭", p.isFinishing());
		// Replays the picker's result code and data to the screen as the answer to the request it
		// started.
		shadowOf(screen).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** 服务器卡住不答（占住它的锁）时做 action，再让应用自己的60秒超时以空结果回调 */
	protected static void whileServerStalls(Runnable action) throws Exception {
		// The server can't answer while this monitor is held, so both the action and the clock
		// jump must happen inside the block.
		synchronized (SERVER.api()) {
			action.run();
			// Moves the main looper clock 61 s ahead, just past the app's 60 s timeout, so the
			// timeout callback fires before any reply.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		}
		// 迟到的回复被应用丢弃
		waitUntil(() -> AjaxCallback.getActiveCount() == 0);
	}
}
