/*
 * Shows one page at a time by switching visibility inside an inner FrameLayout, with a row of dots
 * at the bottom that marks the current index. addView adds a page and a dot together, so the child
 * at index i in both containers belongs together. Auto-play reposts one Runnable on the view; it
 * is removed on detach, restarted on reattach if playing was on, and restarted after a manual
 * swipe.
 */
package com.raltarel.app.view.imageautoplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播图：addView 加入的每个视图是一页，一次显示一页，底部一排圆点标出当前页。
 * 左右滑动翻页，startPlay 后每隔几秒自动翻到下一页，最后一页之后回到第一页。
 */
public class XjSlidingPlayView extends FrameLayout {
	private static final long PLAY_DELAY = 4000;

	private final FrameLayout mPages;
	private final LinearLayout mNav;
	private final int mTouchSlop;
	private final int mDotSize;
	private int mCurrent;
	private boolean mPlaying;
	private float mDownX;

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			showPage(mCurrent + 1);
			postDelayed(this, PLAY_DELAY);
		}
	};

	public XjSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDotSize = (int) (8 * getResources().getDisplayMetrics().density);
		mPages = new FrameLayout(context);
		// super.addView places the inner containers in this layout itself, not through the
		// overridden addView that would treat them as pages.
		super.addView(mPages, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mNav = new LinearLayout(context);
		mNav.setPadding(mDotSize, mDotSize, mDotSize, mDotSize);
		super.addView(mNav, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * 加一页，并在导航栏加一个圆点
	 */
	@Override
	public void addView(View page) {
		mPages.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View dot = new View(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotSize, mDotSize);
		lp.setMargins(mDotSize / 2, 0, mDotSize / 2, 0);
		mNav.addView(dot, lp);
		// Reapplies visibility to every page, so a new page stays hidden unless it is the only
		// one.
		showPage(mCurrent);
	}

	/**
	 * 导航圆点的水平位置，如 Gravity.CENTER
	 */
	public void setNavHorizontalGravity(int gravity) {
		mNav.setGravity(gravity);
	}

	/**
	 * 开始自动轮播
	 */
	public void startPlay() {
		mPlaying = true;
		// Removing first keeps repeated calls from stacking several runnables, which would make
		// the pages change faster.
		removeCallbacks(mPlayRunnable);
		postDelayed(mPlayRunnable, PLAY_DELAY);
	}

	private void showPage(int index) {
		int count = mPages.getChildCount();
		if (count == 0) {
			return;
		}
		// Wraps in both directions: with 3 pages, index 3 gives 0 and index -1 gives (-1 + 3) % 3
		// = 2.
		mCurrent = (index % count + count) % count;
		for (int i = 0; i < count; i++) {
			boolean current = i == mCurrent;
			mPages.getChildAt(i).setVisibility(current ? View.VISIBLE : View.GONE);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(current ? Color.WHITE : 0x80888888);
			mNav.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mPlayRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The start point is recorded here because a down event handled by a page child never
		// reaches onTouchEvent.
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = e.getX();
		}
		// 横向移动超过阈值时由本视图接管，用来翻页
		return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Keeps an enclosing scrolling parent from taking over the horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
			float dx = e.getX() - mDownX;
			// Moving left (negative dx) goes to the next page and moving right to the previous;
			// moves within the slop change nothing.
			if (Math.abs(dx) > mTouchSlop) {
				showPage(dx < 0 ? mCurrent + 1 : mCurrent - 1);
				if (mPlaying) {
					startPlay();
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}
}
