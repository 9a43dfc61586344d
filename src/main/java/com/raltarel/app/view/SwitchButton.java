/*
 * Draws a pill-shaped on/off switch on the canvas, relying on CompoundButton for click toggling
 * and checked-change listeners. setChecked forces a redraw, so the track color and knob side
 * follow the state.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击在开、关之间切换，开为绿色滑块在右，关为灰色滑块在左，
 * 状态变化通过 setOnCheckedChangeListener 通知。
 */
public class SwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	private final float mDensity;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Prefers 52x30dp; resolveSize lets the parent give more or less.
		setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
				resolveSize((int) (30 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 开关画在视图右侧、竖直居中
		float w = Math.min(getWidth(), 52 * mDensity);
		float h = Math.min(getHeight(), 30 * mDensity);
		float left = getWidth() - w;
		float top = (getHeight() - h) / 2;
		mTrack.set(left, top, left + w, top + h);
		mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
		// The knob radius is half the track height less 2dp, so a 30dp track gets a 13dp knob with
		// a 2dp rim. Its center sits h/2 in from the right end when checked and from the left end
		// when not.
		float r = h / 2 - 2 * mDensity;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(isChecked() ? mTrack.right - h / 2 : mTrack.left + h / 2, top + h / 2, r, mPaint);
	}
}
