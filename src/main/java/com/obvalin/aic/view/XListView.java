/*
 * A ListView with a pull-down header and a load-more footer, both driven by onTouchEvent. Dragging
 * down at the top grows the header container. Releasing past the content height sets
 * mPullRefreshing and calls onRefresh, and the header stays open until stopRefresh. Dragging up at
 * the end adds to mFooterPull. Releasing past 50 px, or tapping the footer, calls onLoadMore
 * through startLoadMore until stopLoadMore. The flags allow only one refresh and one load at a
 * time.
 */
package com.obvalin.aic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalin.aic.framework.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * 第0行是头部，所以调用者取数据时用 position - 1。
 */
public class XListView extends ListView {

	/** 下拉与头部伸出高度的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离（px）松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Shared by header and footer: NORMAL shows the idle hint, READY the release hint, and LOADING
	 * the progress indicator.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;

	private View mHeaderView;
	/** 头部里高度可变的部分，高度为0时头部不可见 */
	private View mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	/**
	 * Load-more starts off, and callers turn it on with setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Guards addFooterView so the footer is added only once.
	 */
	private boolean mFooterAdded = false;

	/**
	 * -1 means no finger is being tracked, and the next MOVE takes its own position as the start.
	 */
	private float mLastY = -1;
	/** 当前上拉的距离 */
	private int mFooterPull = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 列表按子项自己的高度量头部，所以可变高度放在外层 LinearLayout 里的容器上
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = View.inflate(context, R.layout.xlistview_header, null);
		// The container starts at height 0, so the header stays hidden until a pull grows it.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderView = header;
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable, so the header does not act as a list item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden and cannot be clicked.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在头部之后、数据之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否允许加载更多：关闭时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any load in progress and resets the footer text, so startLoadMore is
			// not blocked by an old loading state.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
		// Footer taps reach startLoadMore only while load-more is enabled.
		mFooterView.setClickable(enable);
	}

	/** 关闭加载更多并结束正在进行的加载，直到再次 setPullLoadEnable(true) */
	public void disableLoadMore() {
		mPullLoading = false;
		setPullLoadEnable(false);
	}

	/** 结束刷新，并显示这次刷新的时间 */
	public void stopRefresh(String time) {
		// The header collapses only if a refresh was running, but the time text is set in every
		// case.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderHeight(0);
		}
		setRefreshTime(time);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int headerFullHeight() {
		// The content's fixed layout height is both the release threshold and the height kept
		// while refreshing.
		return mHeaderContent.getLayoutParams().height;
	}

	private int headerHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so an upward drag cannot produce a negative height.
		mHeaderContainer.getLayoutParams().height = Math.max(0, height);
		mHeaderContainer.requestLayout();
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so a tap during a load does not call
		// onLoadMore a second time.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterState(STATE_LOADING);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a MOVE that arrives with no tracked DOWN; the first delta is then 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = headerHeight();
			// The header moves only while the first row is visible and the finger goes down or the
			// header is already out, so an upward move shrinks an open header.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// 第一行可见时下拉，头部跟着伸出
				setHeaderHeight(visible + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(headerHeight() > headerFullHeight() ? STATE_READY : STATE_NORMAL);
				// Keeps the list at the top while the header changes height, and returning true
				// stops the list from also scrolling.
				setSelection(0);
				return true;
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 最后一行可见时上拉
				mFooterPull = Math.max(0, mFooterPull - (int) deltaY);
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// Any other action ends tracking, and only UP or CANCEL counts as a release.
			mLastY = -1;
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// A release past full height starts a refresh and snaps the header to full height;
				// a shorter pull collapses it, unless a refresh is already running.
				if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > headerFullHeight()) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(headerFullHeight());
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setHeaderHeight(0);
				}
				// A pull of more than 50 px loads more on release, and startLoadMore still checks
				// that loading is enabled and not already running.
				if (mFooterPull > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				mFooterPull = 0;
			}
			break;
		}
		// Apart from the header drags returned above, the parent still handles every event for
		// scrolling and clicks.
		return super.onTouchEvent(ev);
	}
}
