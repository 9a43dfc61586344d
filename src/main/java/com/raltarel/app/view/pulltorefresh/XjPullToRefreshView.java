/*
 * A vertical container whose header and footer bars start at zero height and grow with the finger.
 * Each gesture is measured from the raw Y of its ACTION_DOWN. pullStateFor decides, once the
 * content is at an edge and the drag passes the touch slop, which bar the gesture drives, and
 * interception then routes the rest of the gesture to onTouchEvent. onTouchEvent sizes that bar to
 * half the drag and, on release, either starts a refresh or load or collapses the bar.
 * mHeaderRefreshing and mFooterLoading block new pulls until the caller calls
 * onHeaderRefreshFinish or onFooterLoadFinish.
 */
package com.raltarel.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里写在它里面的列表或滚动视图是内容，
 * 它在内容上方加头部、下方加尾部。内容滚到顶时下拉出头部，拉过头部高度松手即刷新；
 * 滚到底时上拉出尾部，拉过尾部高度松手即加载更多。没有列表或滚动视图时，整个区域都可拉。
 */
public class XjPullToRefreshView extends LinearLayout {
	/**
	 * These values say which bar the current gesture drives. The state stays PULL_NONE until a
	 * move passes the touch slop at a matching edge.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;

	private XjListViewHeader mHeaderView;
	private XjListViewFooter mFooterView;
	/**
	 * The first AdapterView or ScrollView child found after inflation. When there is none it stays
	 * null, which makes both edge checks true, so the whole area can be pulled.
	 */
	private View mContentView;
	/** 头部、尾部完全拉出时的高度 */
	private int mBarHeight;
	/**
	 * The system touch slop in pixels. A drag must go beyond it before a pull starts, so taps and
	 * small jitters still reach the content.
	 */
	private int mTouchSlop;
	private boolean mPullRefreshEnable = true;
	private boolean mLoadMoreEnable = true;
	/**
	 * True from headerRefreshing until onHeaderRefreshFinish. While this flag or mFooterLoading is
	 * set, pullStateFor returns PULL_NONE.
	 */
	private boolean mHeaderRefreshing;
	private boolean mFooterLoading;
	private int mPullState = PULL_NONE;
	/**
	 * The raw screen Y of the last ACTION_DOWN, from which each move's dy is measured. A positive
	 * dy means the finger moved down.
	 */
	private float mDownY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public XjPullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
	}

	/**
	 * Package-private so XjPrNoFooterView can pass false for withFooter. In that case mFooterView
	 * stays null, and the footer paths check for null or are unreachable.
	 */
	XjPullToRefreshView(Context context, AttributeSet attrs, boolean withFooter) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The full bar height is 50 dp, e.g. 150 px at density 3.0. A bar pulled to this height or
		// more triggers its action on release.
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeaderView = new XjListViewHeader(context);
		// Both bars start collapsed at height 0 with the spinner hidden.
		setBar(mHeaderView, mHeaderView.progressBar, mHeaderView.tipsText, 0, false, "下拉刷新");
		if (withFooter) {
			mFooterView = new XjListViewFooter(context);
			setBar(mFooterView, mFooterView.progressBar, mFooterView.tipsText, 0, false, "上拉加载更多");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first matching child becomes the content. Other children are laid out normally
		// but are ignored by the edge checks.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mContentView = child;
				break;
			}
		}
		// The bars are added here because the XML children exist only after inflation. The header
		// goes in at index 0 above them, and the footer is appended after them; adding the footer
		// in the constructor would place it before the content.
		addView(mHeaderView, 0);
		if (mFooterView != null) {
			addView(mFooterView);
		}
	}

	/**
	 * Applies one whole bar state: the height in pixels, the spinner shown only while loading, and
	 * the hint text. A bar with no layout params yet, as on the constructor's first call, gets
	 * MATCH_PARENT width; later calls change only the height.
	 */
	private void setBar(View bar, ProgressBar progressBar, TextView tipsText, int height, boolean loading, String tips) {
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
		if (lp == null) {
			bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		} else {
			lp.height = height;
			bar.setLayoutParams(lp);
		}
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		tipsText.setText(tips);
	}

	/**
	 * An AdapterView is at the top when it has no child views, or when its first item is shown
	 * with its top not above the list's top padding. Otherwise scrollY decides, and no content
	 * counts as being at the top.
	 */
	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return mContentView == null || mContentView.getScrollY() <= 0;
	}

	/**
	 * An AdapterView is at the bottom when it has no child views, or when its last adapter item is
	 * visible and that row ends within the bottom padding; e.g. with height 800 and padding 0, the
	 * last row's bottom must be 800 or less. A ScrollView is at the bottom when its child's height
	 * is no more than scrollY plus its own height. With no content this returns true.
	 */
	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			int count = list.getChildCount();
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			ScrollView scroll = (ScrollView) mContentView;
			return scroll.getChildCount() == 0
					|| scroll.getChildAt(0).getHeight() <= scroll.getScrollY() + scroll.getHeight();
		}
		return true;
	}

	/**
	 * Picks which bar a drag of dy pixels drives. Nothing starts while a refresh or load is
	 * running. With a slop of 24 at the top, dy 30 gives PULL_HEADER; dy 10 gives PULL_NONE, so
	 * the callers try again on the next move. An upward drag needs a footer that exists and is
	 * enabled.
	 */
	private int pullStateFor(float dy) {
		if (mHeaderRefreshing || mFooterLoading) {
			return PULL_NONE;
		}
		if (dy > mTouchSlop && mPullRefreshEnable && isContentAtTop()) {
			return PULL_HEADER;
		}
		if (dy < -mTouchSlop && mLoadMoreEnable && mFooterView != null && isContentAtBottom()) {
			return PULL_FOOTER;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getRawY();
			mPullState = PULL_NONE;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mPullState == PULL_NONE) {
			mPullState = pullStateFor(e.getRawY() - mDownY);
		}
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// dy is computed before the switch, so for a DOWN it is stale, but that branch does not
		// use it.
		float dy = e.getRawY() - mDownY;
		switch (e.getActionMasked()) {
		// Reached when no child consumed the DOWN. Returning true keeps the rest of the gesture
		// coming here.
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getRawY();
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Makes the pull decision also for gestures that came straight here instead of being
			// intercepted.
			if (mPullState == PULL_NONE) {
				mPullState = pullStateFor(dy);
			}
			// 拉动距离的一半作为头部、尾部露出的高度
			if (mPullState == PULL_HEADER) {
				// A finger moved back above the start clamps the height to zero. For example, dy
				// 130 gives 65 px; with mBarHeight 150, the release hint appears only from dy 300.
				int h = (int) Math.max(0, dy / 2);
				setBar(mHeaderView, mHeaderView.progressBar, mHeaderView.tipsText, h, false,
						h >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_FOOTER) {
				// Upward drags have a negative dy, so the sign is flipped; e.g. dy -320 gives 160
				// px.
				int h = (int) Math.max(0, -dy / 2);
				setBar(mFooterView, mFooterView.progressBar, mFooterView.tipsText, h, false,
						h >= mBarHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real ACTION_UP can trigger an action. A CANCEL always collapses the bar.
			boolean release = e.getActionMasked() == MotionEvent.ACTION_UP;
			if (mPullState == PULL_HEADER) {
				// Uses the same half-distance rule as the move. With mBarHeight 150, dy 300 starts
				// a refresh and dy 290 collapses the header.
				if (release && dy / 2 >= mBarHeight) {
					headerRefreshing();
				} else {
					onHeaderRefreshFinish();
				}
			} else if (mPullState == PULL_FOOTER) {
				if (release && -dy / 2 >= mBarHeight) {
					footerLoading();
				} else {
					onFooterLoadFinish();
				}
			}
			// Reset so the next gesture decides again.
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 显示头部的刷新状态并通知刷新监听
	 */
	public void headerRefreshing() {
		// Public, so callers can also show a refresh without a gesture. The flag is set before the
		// listener runs, so a listener that calls onHeaderRefreshFinish synchronously leaves it
		// cleared. The header stays at full height until that call.
		mHeaderRefreshing = true;
		setBar(mHeaderView, mHeaderView.progressBar, mHeaderView.tipsText, mBarHeight, true, "正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Reached only from a footer pull, which requires mFooterView to exist. It uses the same
	 * flag-then-notify order as headerRefreshing.
	 */
	private void footerLoading() {
		mFooterLoading = true;
		setBar(mFooterView, mFooterView.progressBar, mFooterView.tipsText, mBarHeight, true, "正在加载...");
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onHeaderRefreshFinish() {
		// Also runs when a pull is released short or cancelled, so it is called even when no
		// refresh has started.
		mHeaderRefreshing = false;
		setBar(mHeaderView, mHeaderView.progressBar, mHeaderView.tipsText, 0, false, "下拉刷新");
	}

	/**
	 * 加载结束，收起尾部
	 */
	public void onFooterLoadFinish() {
		mFooterLoading = false;
		// mFooterView is null when the view was built without a footer. The flag is still cleared.
		if (mFooterView != null) {
			setBar(mFooterView, mFooterView.progressBar, mFooterView.tipsText, 0, false, "上拉加载更多");
		}
	}

	/**
	 * Checked only when a new pull starts. A refresh that is already running is not affected.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public XjListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public XjListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(XjPullToRefreshView view);
	}

	/**
	 * 上拉加载更多监听
	 */
	public interface OnFooterLoadListener {
		void onFooterLoad(XjPullToRefreshView view);
	}
}
