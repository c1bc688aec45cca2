/*
 * Auto-advances pages using a main-looper Handler: mRollTask moves forward one page and posts
 * itself again, startRoll schedules it and stopRoll removes it. While rolling, a finger press
 * cancels the pending task and a release schedules a full new interval.
 */
package com.cmcc.aic.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 焦点图ViewPager：startRoll后每隔若干秒自动翻到下一页，手指按住时暂停。
 */
public class FocusViewPager extends ViewPager {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mIntervalMillis;
	private boolean mRolling;

	private final Runnable mRollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps from the last page to the first: with 3 pages, page 2 goes to page 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Posted again even with fewer than two pages, so rolling resumes once the adapter has
			// more.
			mHandler.postDelayed(this, mIntervalMillis);
		}
	};

	public FocusViewPager(Context context) {
		super(context);
	}

	public FocusViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动滚动
	 * @param seconds 翻页间隔（秒）
	 */
	public void startRoll(int seconds) {
		mIntervalMillis = seconds * 1000L;
		// Removing the pending task first keeps only one of it queued when startRoll is called
		// again.
		mHandler.removeCallbacks(mRollTask);
		mHandler.postDelayed(mRollTask, mIntervalMillis);
		mRolling = true;
	}

	/**
	 * 停止自动滚动
	 */
	public void stopRoll() {
		mHandler.removeCallbacks(mRollTask);
		mRolling = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下时暂停滚动，抬起后从头计时
		if (mRolling) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHandler.removeCallbacks(mRollTask);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(mRollTask);
				mHandler.postDelayed(mRollTask, mIntervalMillis);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
