/*
 * Draws a 3x3 gesture pad whose dot centers are computed from the view size. It records, in order,
 * the dots a finger passes over and reports them as a digit string when the finger lifts.
 * onSizeChanged fills the coordinate arrays that onDraw and the hit test read, so both depend on a
 * layout pass. Each touch event updates mPath and triggers a redraw.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码盘。点按下标 0 到 8，从左到右、从上到下：
 * 0 1 2
 * 3 4 5
 * 6 7 8
 * 手指划过的点依次连线，每点只取一次；抬起手指时把划过的点下标连成字符串（如 "0124"）
 * 交给 OnCompleteListener。连线一直显示，直到 clearPassword。
 */
public class LocusPassWordView extends View {
	/**
	 * Centers of the nine dots by index, filled in onSizeChanged.
	 */
	private final float[] mPointX = new float[9];
	private final float[] mPointY = new float[9];
	private float mRadius;
	/**
	 * Dot indexes in the order they were hit; this order is the password.
	 */
	private final List<Integer> mPath = new ArrayList<Integer>();
	private float mMoveX;
	private float mMoveY;
	private boolean mDrawing;
	private boolean mTouchEnabled = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the pad is 300dp wide. The height asks to match the width, within
		// what the parent allows.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (300 * getResources().getDisplayMetrics().density);
		}
		// 默认是正方形
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a square of three cells centered in the view. For 600x900 the cells are 200,
		// left is 0 and top is 150, so dot 4 sits at (300, 450) with radius 50.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			mPointX[i] = left + cell * (i % 3) + cell / 2;
			mPointY[i] = top + cell * (i / 3) + cell / 2;
		}
		mRadius = cell / 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStrokeWidth(mRadius / 4);
		mPaint.setColor(0xFFFFA733);
		for (int i = 1; i < mPath.size(); i++) {
			int a = mPath.get(i - 1);
			int b = mPath.get(i);
			canvas.drawLine(mPointX[a], mPointY[a], mPointX[b], mPointY[b], mPaint);
		}
		// While the finger is down, a line runs from the last hit dot to the current touch point.
		if (mDrawing && !mPath.isEmpty()) {
			int last = mPath.get(mPath.size() - 1);
			canvas.drawLine(mPointX[last], mPointY[last], mMoveX, mMoveY, mPaint);
		}
		for (int i = 0; i < 9; i++) {
			// Circles are drawn after the lines so they cover the line ends.
			boolean selected = mPath.contains(i);
			mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(selected ? 0xFFFFA733 : 0xFFBBBBBB);
			canvas.drawCircle(mPointX[i], mPointY[i], mRadius, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled) {
			return false;
		}
		mMoveX = event.getX();
		mMoveY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch starts a fresh gesture and discards any path still shown from the last
			// one.
			mPath.clear();
			mDrawing = true;
			addPointAt(mMoveX, mMoveY);
			break;
		case MotionEvent.ACTION_MOVE:
			addPointAt(mMoveX, mMoveY);
			break;
		case MotionEvent.ACTION_UP:
			mDrawing = false;
			// A gesture that hit no dot reports nothing; ACTION_CANCEL also ends drawing without
			// reporting.
			if (!mPath.isEmpty() && mCompleteListener != null) {
				mCompleteListener.onComplete(getPassword());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDrawing = false;
			break;
		}
		invalidate();
		// Consumes every event while enabled, so the view keeps receiving the moves and the final
		// up of the gesture.
		return true;
	}

	private void addPointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mPointX[i];
			float dy = y - mPointY[i];
			// A dot is hit when the squared distance is within 1.5 times the squared radius, about
			// 1.22 radii; with radius 50, a touch 60 away counts because 3600 is at most 3750.
			// Dots lying between two hit dots are not added on their own.
			if (dx * dx + dy * dy <= mRadius * mRadius * 1.5f && !mPath.contains(i)) {
				mPath.add(i);
			}
		}
	}

	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i : mPath) {
			sb.append(i);
		}
		return sb.toString();
	}

	/**
	 * 清除已画的手势
	 */
	public void clearPassword() {
		mPath.clear();
		mDrawing = false;
		invalidate();
	}

	/**
	 * 不再响应触摸
	 */
	public void disableTouch() {
		// No shown method turns touch back on; after this, onTouchEvent returns false for every
		// event.
		mTouchEnabled = false;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/**
	 * 手势画完的回调，password 是划过的点下标串
	 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}
}
