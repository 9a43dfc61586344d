/*
 * Draws one dot per count in a centered row. The dot at the selected index gets a highlight color
 * and the others are gray. setCount triggers a new measure and a redraw, while setSeletion only
 * redraws.
 */
package com.raltarel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点：setCount 个圆点居中排成一行，setSeletion 的那一个高亮。
 */
public class FlowIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Converts 4 dp to pixels. Each dot cell is four radii wide and four radii tall.
	 */
	private final float mRadius;
	private int mCount;
	private int mSelection;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		mSelection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for four radii per dot plus padding, e.g. radius 8 px and 5 dots gives 160 px wide
		// and 32 px tall. resolveSize then fits this to the parent's limits.
		int width = (int) (mRadius * 4 * mCount) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * The first dot's center comes from the centering term plus two radii, and the centers are
	 * four radii apart. For width 200, radius 8 and 5 dots, that is (200 - 160) / 2 + 16 = 36,
	 * then 68, 100, 132 and 164.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 每个点占 4 倍半径的宽度，整排在视图中居中
		float left = (getWidth() - mRadius * 4 * mCount) / 2 + mRadius * 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			// A selection outside 0 to count - 1 leaves every dot gray.
			mPaint.setColor(i == mSelection ? 0xFFFFA733 : 0xFFCCCCCC);
			canvas.drawCircle(left + mRadius * 4 * i, y, mRadius, mPaint);
		}
	}
}
