/*
 * A pull-to-refresh container built with no footer, so only pulling down from the top works, and
 * whose refresh listener is called with this subclass type.
 */
package com.raltarel.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新、没有上拉加载尾部的 XjPullToRefreshView。
 */
public class XjPrNoFooterView extends XjPullToRefreshView {

	public XjPrNoFooterView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		// Wraps the caller's listener so the base class hands it this view. A null listener clears
		// the base listener instead of wrapping null.
		super.setOnHeaderRefreshListener(listener == null ? null : new XjPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(XjPullToRefreshView view) {
				listener.onHeaderRefresh(XjPrNoFooterView.this);
			}
		});
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(XjPrNoFooterView view);
	}
}
