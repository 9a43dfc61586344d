/*
 * Builds a rounded red count label and lays it over a target view. The target is wrapped in a new
 * FrameLayout placed at the same index, with the same layout params, in the target's parent. The
 * badge starts hidden at the top right; setBadgePosition moves it, and show and hide toggle it.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红底白字的角标，贴在目标视图上：目标在父布局中的位置换成一个 FrameLayout，
 * 里面放目标和角标。创建后先隐藏，show/hide 显示或隐藏。
 */
public class BadgeView extends TextView {
	/** setBadgePosition 的取值：1 左上，2 右上，3 左下，4 右下，5 居中 */
	private static final int[] GRAVITIES = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setTextColor(Color.WHITE);
		setTextSize(11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackground(bg);
		setVisibility(View.GONE);

		// If target has no parent, the container is still built but stays attached nowhere. The
		// target's own layout params are replaced by MATCH_PARENT inside the container.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target is removed before the container takes its slot, so the index and params
			// read above keep the pair where the target was.
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[1]));
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// position is 1-based from 1 to 5; any other value falls outside GRAVITIES and throws.
		lp.gravity = GRAVITIES[position - 1];
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
