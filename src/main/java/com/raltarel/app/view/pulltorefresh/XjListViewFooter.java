/*
 * Builds the footer bar that sits under the pulled content. It holds a small spinning progress
 * bar, hidden until loading, next to gray hint text, with both centered. XjPullToRefreshView sets
 * this bar's height, spinner visibility and text through the package-private fields.
 */
package com.raltarel.app.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的尾部：转圈进度条加提示文字，由 XjPullToRefreshView 控制高度和文字。
 */
public class XjListViewFooter extends LinearLayout {
	ProgressBar progressBar;
	TextView tipsText;

	public XjListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// Converts 24 dp to pixels, e.g. 48 at density 2.0. The value sizes the square spinner,
		// and half of it pads the text away from the spinner.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(size, size));
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setPadding(size / 2, 0, 0, 0);
		addView(tipsText);
	}

	/**
	 * 设置加载时转圈的图片
	 */
	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
