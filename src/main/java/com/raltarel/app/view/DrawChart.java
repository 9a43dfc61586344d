/*
 * Draws a line chart on a white view: a grid, a polyline through the data points, a filled area
 * under each segment, axis labels and a highlighted point with a popup. One of the three addPlist
 * overloads loads data first. It sets Tag and selectToday, computes maxRate/minRate, fills the
 * left and bottom label arrays and the value label arrays, and converts each value to a screen
 * Point in plist before calling invalidate. onDraw then reads that shared state in a fixed order.
 * onTouchEvent stores touchX and counts touches in FirstTimeComeIn, which switches the highlight
 * from the default last point to the point the finger is over; the chosen index is also written to
 * static fields of Constant.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.raltarel.app.R;
import com.raltarel.app.bean.ChartResultsInfo;
import com.raltarel.app.bean.GoldChartInfo;
import com.raltarel.app.bean.LiveGainPerYearListInfo;
import com.raltarel.app.bean.SevenDayGain;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawChart extends View {
	/**
	 * Left gap of the plot area in pixels; the constructor subtracts it twice from the width, so
	 * the same gap is left on the right.
	 */
	private int OFFSET_LEFT = 40;
	/**
	 * Top of the plot area; the first left label is drawn with its baseline on this line, so it
	 * sits just above the top border.
	 */
	private int OFFSET_TOP = 80;

	private DialogCancleInter clickListener;
	/**
	 * Holds a single drawable resource, and every popup uses index 0.
	 */
	private int[] popupColorArray = new int[] { R.drawable.pop_image };
	private Paint popupTextPaint = new Paint();

	/**
	 * Point labels for the seven-day view, indexed like plist, so the seven-day overloads can fill
	 * at most seven entries.
	 */
	private String[] value = new String[] { "", "", "", "", "", "", "" };
	/**
	 * Allocated to the list size by the price overload in today mode; it stays null until then.
	 */
	private String[] value_today;
	/**
	 * Point labels for the thirty-day view, indexed like plist.
	 */
	private String[] value_thirty = new String[] { "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };
	/**
	 * Number of grid columns; the bottom labels use length + 1 entries, one per column edge
	 * including the right border.
	 */
	private int length = 6;

	private String[] buttomText = new String[] { "", "", "", "", "", "", "" };

	/**
	 * Number of grid rows; leftText has one label per row edge except the bottom one.
	 */
	private int height = 5;
	private String[] leftText = new String[] { "", "", "", "", "" };

	/**
	 * Plot width, fixed at construction from the width passed in.
	 */
	private int CHARTW;
	private int CHARTH;
	/**
	 * Bounds of the plotted values; the point and label code maps maxRate to the top and minRate
	 * to 80% of the height.
	 */
	private double maxRate, minRate;

	/**
	 * -1 means no touch has been recorded yet, and drawCicle1 then draws no highlight.
	 */
	int touchX = -1;
	int touchY = -1;

	/**
	 * Screen points in left-to-right order; each addPlist clears and rebuilds it.
	 */
	private List<Point> plist;
	/**
	 * Small pixel nudges used by drawTixing so that the fill sits 1 px right of and 4 px below the
	 * line.
	 */
	private int margnLeft = 1, margnTop = 4;
	/**
	 * Compared in drawTixing against two literal names to choose how the default highlight is
	 * drawn.
	 */
	private String Tag;
	/**
	 * Selects the mode: 0 for today, 7 or 30 days; drawCicle1 treats any value other than 7 or 30
	 * like today.
	 */
	private int selectToday;
	/**
	 * Stays 0 until the first touch in a non-today mode; while it is 0, drawTixing draws the
	 * default highlight.
	 */
	private int FirstTimeComeIn = 0;

	public DrawChart(Context context, int width) {
		super(context);

		// Example: a width of 720 gives CHARTW = 720 - 80 = 640.
		CHARTW = width - OFFSET_LEFT * 2;

		// Integer division runs before the multiply: 640 / 5 * 3 = 384, and a width of 722 (CHARTW
		// 642) also gives 384.
		CHARTH = CHARTW / 5 * 3;

		plist = new ArrayList<Point>();
		setBackgroundColor(Color.WHITE);

		// The paint is center-aligned, so the x passed to drawText is the middle of the popup.
		popupTextPaint.setAntiAlias(true);
		popupTextPaint.setColor(Color.WHITE);
		popupTextPaint.setTextSize(30);
		popupTextPaint.setStrokeWidth(5);
		popupTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Later calls paint over earlier ones, so the labels and the highlight stay visible above
		// the grid and the fill.
		drawTable(canvas);
		drawCurve(canvas);
		drawTixing(canvas);
		drawLeftText(canvas);
		drawCicle1(canvas);
	}

	/**
	 * drawPopup calls cancle on this listener each time it draws, so it must be set before any
	 * popup can appear.
	 */
	public void selectDrawChartClickListener(DialogCancleInter clickListener) {
		this.clickListener = clickListener;
	}

	/*
	 * draw the popupWindow
	 */
	private void drawPopup(Canvas canvas, String text, int popupColor,
			float center_x, float center_y) {
		center_y -= 18;// 弹框向上偏移，防止被手指挡住
		Rect bounds = new Rect();
		popupTextPaint.getTextBounds(text, 0, text.length(), bounds);
		// The box is 120 wide and 50 tall and ends at the shifted center_y. Example: a point at
		// (200, 300) gives center_y 282, a box from (140, 232) to (260, 282), and a text baseline
		// at 262.
		Rect rect = new Rect((int) (center_x - 60), (int) (center_y - 50),
				(int) (center_x + 60), (int) (center_y));
		Drawable drawable = this.getResources().getDrawable(popupColor);
		drawable.setBounds(rect);
		drawable.draw(canvas);

		canvas.drawText(text, center_x, center_y - 20, popupTextPaint);
		// Runs on every redraw that shows a popup, not only once per touch.
		clickListener.cancle();
	}

	/*
	 * 6*5
	 */
	private void drawTable(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#f3f3f3"));
		paint.setStyle(Paint.Style.STROKE);

		// Outer border of the plot area; the inner lines below are drawn in a darker gray.
		Rect rect = new Rect(OFFSET_LEFT, OFFSET_TOP, CHARTW + OFFSET_LEFT,
				CHARTH + OFFSET_TOP);
		canvas.drawRect(rect, paint);

		/*
		 * 横向表格行
		 */
		Path path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		paint.setColor(Color.parseColor("#E6E6E6"));
		// Draws height - 1 inner row lines at steps of CHARTH / height. With CHARTH 384 the step
		// is 76, giving lines at y = 156, 232, 308 and 384.
		for (int i = 1; i < height; i++) {
			path.moveTo(OFFSET_LEFT, (OFFSET_TOP + CHARTH / height * i));
			path.lineTo(OFFSET_LEFT + CHARTW, (OFFSET_TOP + CHARTH / height
					* i));
			// The same Path gathers every line, so each drawPath also redraws the earlier lines;
			// the picture is unchanged.
			canvas.drawPath(path, paint);

		}

		/*
		 * 竖向表格行
		 */
		for (int i = 0; i < length; i++) {
			// Column lines are CHARTW / length apart, and i = 0 falls on the left border. With 640
			// / 6 = 106 the last line is at 570, so the final column is 110 px wide because it
			// takes the remainder.
			path.moveTo(OFFSET_LEFT + CHARTW / length * i, OFFSET_TOP);
			path.lineTo(OFFSET_LEFT + CHARTW / length * i, (OFFSET_TOP + CHARTH));
			canvas.drawPath(path, paint);
		}

	}

	/**
	 * drawLeftText
	 */
	private void drawLeftText(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#f3f3f3"));
		paint.setStyle(Paint.Style.STROKE);

		Path path = new Path();
		paint.setStyle(Paint.Style.FILL);

		path.moveTo(30, 420);
		path.lineTo(30, 300);

		paint.setTextSize(15);// 设置字体大小
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(Color.parseColor("#666666"));

		paint.getTextSize();
		paint.setTextSize(26);
		paint.setTextSize(18);
		paint.setColor(Color.parseColor("#AAAAAA"));
		// The top label uses OFFSET_TOP as its baseline; the lower labels sit 5 px below their
		// grid lines.
		canvas.drawText(leftText[0], OFFSET_LEFT + 5, (OFFSET_TOP), paint);
		for (int i = 1; i < height; i++) {
			canvas.drawText(leftText[i], OFFSET_LEFT + 5, OFFSET_TOP
					+ CHARTH / height * i + 5, paint);
		}

		/*
		 * 表格底下文字
		 */
		paint.setTextSize(20);// 设置字体大小
		// Multiplies before dividing, unlike drawTable, so a label's x can differ by a pixel from
		// its grid line. The last label is shifted 40 px instead of 25 to stay inside the right
		// edge: i = 6 gives 40 + 640 - 40 = 640.
		for (int i = 0; i < length + 1; i++) {
			if (i == length) {
				canvas.drawText(buttomText[i], OFFSET_LEFT + CHARTW * i
						/ length - 40, CHARTH + OFFSET_TOP + 30, paint);
			} else {
				canvas.drawText(buttomText[i], OFFSET_LEFT + CHARTW * i
						/ length - 25, CHARTH + OFFSET_TOP + 30, paint);
			}

		}

	}

	/*
	 * draw the cile，弹框触摸显示
	 */
	private void drawCicle1(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(Color.parseColor("#ff9c1a"));

		Paint paint1 = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(Color.WHITE);

		// No highlight is drawn until a touch has set touchX.
		if (touchX != -1) {
			// 根据触摸位置找到对应的点
			for (int i = 0; i < plist.size(); i++) {
				/* 今日图始终显示最后一个点 */
				if (selectToday == 0 && i == plist.size() - 1) {
					// In today mode the last point is marked on every pass that reaches it, while
					// the touch checks below still run.
					float center_x = plist.get(plist.size() - 1).x;
					float center_y = plist.get(plist.size() - 1).y;
					paint1.setColor(Color.WHITE);
					// At this point paint is white and filled, because the paint1 setup lines
					// change paint, so this draws a white disc of radius 12. The ring that follows
					// has radius 10 and width 8, so it covers 6 to 14 px and leaves a white center
					// of radius 6.
					canvas.drawCircle(center_x, center_y, 12, paint);

					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.parseColor("#ff9c1a"));
					paint.setStrokeWidth(8);
					canvas.drawCircle(center_x, center_y, 10, paint);

					drawPopup(canvas, String.valueOf(value_today[value_today.length - 1]), popupColorArray[0], center_x, center_y);

				}

				// For the last point there is no right neighbour, so it is chosen only when the
				// touch is to its right, and the loop ends here either way.
				if (i == plist.size() - 1) {
					if (touchX > plist.get(i).x) {
						float center_x = plist.get(i).x;
						float center_y = plist.get(i).y;
						paint1.setColor(Color.WHITE);
						canvas.drawCircle(center_x, center_y, 12, paint);
						paint.setStyle(Paint.Style.STROKE);
						paint.setColor(Color.parseColor("#ff9c1a"));
						paint.setStrokeWidth(8);
						canvas.drawCircle(center_x, center_y, 10, paint);

						if (selectToday == 30) {
							// The selected index goes into static Constant fields so that code
							// outside this view can read which point is shown.
							Constant.DRAWCHART_TAG_THIRTY = i;
							drawPopup(canvas, String.valueOf(value_thirty[i]),
									popupColorArray[0], center_x, center_y);
						} else {
							if (selectToday == 7) {
								Constant.DRAWCHART_TAG_SEVEN = i;
								drawPopup(canvas, String.valueOf(value[i]),
										popupColorArray[0], center_x, center_y);
							} else {
								Constant.DRAWCHART_TAG_TODAY = i;
								drawPopup(canvas,
										String.valueOf(value_today[i]),
										popupColorArray[0], center_x, center_y);
							}

						}
					}
					return;
				}

				// Picks the left end of the segment that contains the touch, using strict
				// comparisons. With points at x = 40, 146 and 252, touchX 200 selects index 1. A
				// touch exactly on a point's x or left of the first point selects nothing.
				if (touchX > plist.get(i).x && touchX < plist.get(i + 1).x) {
					float center_x = plist.get(i).x;
					float center_y = plist.get(i).y;
					paint1.setColor(Color.WHITE);
					canvas.drawCircle(center_x, center_y, 12, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.parseColor("#ff9c1a"));
					paint.setStrokeWidth(8);
					canvas.drawCircle(center_x, center_y, 10, paint);

					if (selectToday == 30) {
						Constant.DRAWCHART_TAG_THIRTY = i;
						drawPopup(canvas, String.valueOf(value_thirty[i]),
								popupColorArray[0], center_x, center_y);
					} else {
						if (selectToday == 7) {
							Constant.DRAWCHART_TAG_SEVEN = i;
							drawPopup(canvas, String.valueOf(value[i]),
									popupColorArray[0], center_x, center_y);
						} else {
							Constant.DRAWCHART_TAG_TODAY = i;
							drawPopup(canvas, String.valueOf(value_today[i]),
									popupColorArray[0], center_x, center_y);
						}
					}
				}
			}
		}

	}

	private void drawCurve(Canvas canvas) {

		// Draws only when there are more than two points, joining each pair of neighbours with a 4
		// px orange segment.
		if (plist.size() > 2) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			paint.setAntiAlias(true);// 去锯齿
			paint.setColor(Color.parseColor("#ff9c1a"));
			for (int i = 0; i < plist.size() - 1; i++) {
				canvas.drawLine(plist.get(i).x, plist.get(i).y,
						plist.get(i + 1).x, plist.get(i + 1).y, paint);
			}
		}

	}

	// 触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false in today mode means the view does not consume the gesture, so it
		// receives no later events of that gesture.
		boolean bl = true;
		if (selectToday == 0) {// 当为“今日”时，不触摸
			bl = false;
		} else {

			/* 触摸后不再默认显示最后一个点 */
			FirstTimeComeIn++;

			// Down, move and up each store the finger's x and force a redraw; the counter above is
			// incremented for every action.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = (int) event.getX();
				invalidate();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = (int) event.getX();
				invalidate();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchX = (int) event.getX();
				invalidate();
			}
		}
		return bl;
	}

	/*
	 * 绘制折线下方的填充区域
	 */
	private void drawTixing(Canvas canvas) {

		// Builds one quadrilateral per segment: point i, point i+1, then straight down to the
		// chart bottom at both ends.
		for (int i = 0; i < plist.size() - 1; i++) {

			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#F3E1CB"));
			Integer[] colors = { Color.parseColor("#F3E1CB"),
					Color.parseColor("#F3E1CB"), };
			int top_x = plist.get(i).x;
			int top_y = plist.get(i).y + margnTop;

			int right_x = plist.get(i + 1).x + margnLeft;
			int right_y = plist.get(i + 1).y + margnTop;

			// For non-today data the bottom corners use the same equal spacing as the points.
			// Example: 7 points and CHARTW 640 give 640 / 6 = 106 px per step.
			int bottom_x = OFFSET_LEFT + CHARTW / (plist.size() - 1) * (i + 1)
					+ margnLeft;
			int bottom_y = CHARTH + OFFSET_TOP;

			int bottom_x1 = OFFSET_LEFT + CHARTW / (plist.size() - 1) * (i)
					+ 0;
			int bottom_y1 = CHARTH + OFFSET_TOP;

			/*
			 * 当为今日折线图的时候，一天有1440分钟，图表宽度除以总共分钟数
			 */
			if (selectToday == 0) {
				// In today mode each point is one minute, and 640 / 1440 ≈ 0.444 px per minute, so
				// i = 9 puts the bottom-left corner at 40 + 4.
				double distance = ArithUtils.div(CHARTW, 1440.0);

				bottom_x = OFFSET_LEFT + (int) (distance * (i + 1)) + margnLeft;
				bottom_y = CHARTH + OFFSET_TOP;

				bottom_x1 = OFFSET_LEFT + (int) (distance * (i)) + 0;
				bottom_y1 = CHARTH + OFFSET_TOP;
			}

			// Both gradient colors are the same, so the shader fills with one flat color.
			LinearGradient mShader = new LinearGradient(margnLeft, OFFSET_TOP, bottom_x1,
					CHARTH + OFFSET_TOP, colors[0], colors[1], Shader.TileMode.MIRROR);

			Path path = new Path();
			paint.setShader(mShader);

			path.moveTo(top_x, top_y);

			path.lineTo(right_x, right_y);
			path.lineTo(bottom_x, bottom_y);
			path.lineTo(bottom_x1, bottom_y1);

			// With the default fill style the open path is filled as if closed, so the
			// quadrilateral is complete when it is drawn.
			canvas.drawPath(path, paint);
			path.close();

		}

		/*
		 * 第一次进入触摸最后一个点
		 */
		if ("MoneyBoxActivtiy".equals(Tag)) {
			// Shows the default highlight before the user has touched the chart.
			if (FirstTimeComeIn == 0) {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);// 去锯齿
				paint.setColor(Color.parseColor("#ff9c1a"));

				Paint paint1 = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);// 去锯齿
				paint.setColor(Color.WHITE);

				// This branch reads the seventh point, or the thirtieth in the thirty-day view, so
				// plist must hold that many points.
				int last = selectToday == 30 ? 29 : 6;
				float center_x = plist.get(last).x;
				float center_y = plist.get(last).y;
				paint1.setColor(Color.WHITE);
				canvas.drawCircle(center_x, center_y, 12, paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#ff9c1a"));
				paint.setStrokeWidth(8);
				canvas.drawCircle(center_x, center_y, 10, paint);

				// In today mode this branch draws the ring but no popup.
				if (selectToday == 30) {
					Constant.DRAWCHART_TAG_THIRTY = 29;
					drawPopup(canvas, String.valueOf(value_thirty[29]),
							popupColorArray[0], center_x, center_y);
				} else {
					if (selectToday == 7) {
						Constant.DRAWCHART_TAG_SEVEN = 6;
						drawPopup(canvas, String.valueOf(value[6]),
								popupColorArray[0], center_x, center_y);
					}
				}
			}
		} else if ("PriceChartActivity".equals(Tag)) {
			// Uses the last point in plist for the position, while the popup text comes from the
			// fixed index 29 or 6, or the last today value.
			if (FirstTimeComeIn == 0) {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);// 去锯齿
				paint.setColor(Color.parseColor("#ff9c1a"));

				Paint paint1 = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);// 去锯齿
				paint.setColor(Color.WHITE);

				float center_x = plist.get(plist.size() - 1).x;
				float center_y = plist.get(plist.size() - 1).y;
				paint1.setColor(Color.WHITE);
				canvas.drawCircle(center_x, center_y, 12, paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#ff9c1a"));
				paint.setStrokeWidth(8);
				canvas.drawCircle(center_x, center_y, 10, paint);

				// 根据不同类型的时间，切换不同的List
				if (selectToday == 30) {
					Constant.DRAWCHART_TAG_THIRTY = 29;
					drawPopup(canvas, String.valueOf(value_thirty[29]),
							popupColorArray[0], center_x, center_y);
				} else {
					if (selectToday == 7) {
						Constant.DRAWCHART_TAG_SEVEN = 6;
						drawPopup(canvas, String.valueOf(value[6]),
								popupColorArray[0], center_x, center_y);
					} else {
						// In today mode the default index is the last point, which matches the
						// last value_today entry because both come from the same list.
						Constant.DRAWCHART_TAG_TODAY = plist.size() - 1;
						drawPopup(canvas,
								String.valueOf(value_today[plist.size() - 1]),
								popupColorArray[0], center_x, center_y);
					}

				}
			}
		}

	}

	/*
	 * 今日/七天/三十天价格曲线图
	 */
	public void addPlist(String Tag, int selectToday, GoldChartInfo gInfo,
			List<ChartResultsInfo> list) {

		// Price overload: the bounds come from gInfo rather than from the list, so points outside
		// that range fall outside the plot.
		this.Tag = Tag;
		plist.clear();

		this.selectToday = selectToday;

		/*
		 * maxRate/minRate 图表的最高或最低
		 */
		maxRate = gInfo.getMax();
		minRate = gInfo.getMin();
		/*
		 * 表格底下时间
		 */
		if (selectToday == 7) {
			// One bottom label per item, so this mode accepts at most seven items.
			for (int i = 0; i < list.size(); i++) {
				ChartResultsInfo blInfo = list.get(i);
				buttomText[i] = blInfo.getPrice_time();
			}
		} else {
			if (selectToday == 0) {
				// Produces 0, 4, 8, 12, 16 and 20, then 0 again at the right edge, formatted as
				// "00.00". For example, i = 3 gives "12.00".
				for (int i = 0; i < 7; i++) {
					double h = 0;
					h = h + i * 4;
					if (i == 6) {
						h = 0;
					}
					DecimalFormat df = new DecimalFormat("00.00");
					buttomText[i] = df.format(h) + "";
				}
			} else {
				if (selectToday == 30) {
					int count = 0;
					// Reads items 0, 4, 9, 14, 19, 24 and 29, so the thirty-day list needs at
					// least 30 entries.
					for (int i = 0; i < 7; i++) {

						if(i == 0){
							count = 0;
						}else if(i == 1){
							count = 4;
						}else {
							count = count + 5;
						}
						ChartResultsInfo blInfo = list
								.get(count);
						buttomText[i] = blInfo.getPrice_time();
					}
				}
			}

		}

		/*
		 * 表格左侧评分
		 */
		if (maxRate == minRate) {
			// With flat data every step is 0, so h equals minRate, and only the middle label
			// (index 2) shows it.
			leftText[0] = "";
			leftText[4] = "";

			for (int i = 1; i < height - 1; i++) {
				double h = 0;
				h = minRate + ((maxRate - minRate) / (height - 1))
						* (height - i - 1);
				
				h = ArithUtils.round(h, 2);
				leftText[i] = "";
				leftText[2] = h + "";
			}
		} else {
			leftText[0] = maxRate + "";
			leftText[4] = minRate + "";

			// Labels are spaced evenly from top to bottom. With max 10 and min 2 the step is 2, so
			// i = 1, 2 and 3 give 8, 6 and 4.
			for (int i = 1; i < height - 1; i++) {
				double h = 0;
				h = minRate + ((maxRate - minRate) / (height - 1))
						* (height - i - 1);
				h = ArithUtils.round(h, 2);
				leftText[i] = h + "";
			}
		}
		if (selectToday == 0) {
			// Unlike value and value_thirty, this array is resized to the list, so any number of
			// points fits.
			value_today = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				value_today[i] = list.get(i).getPrice() + "";
			}
		} else {
			if (selectToday == 7) {
				for (int i = 0; i < list.size(); i++) {
					value[i] = list.get(i).getPrice() + "";
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					value_thirty[i] = list.get(i).getPrice() + "";
				}
			}

		}
		/*
		 * 计算坐标
		 */
		for (int i = 0; i < list.size(); i++) {
			double h = 0;
			h = list.get(i).getPrice();
			h = ArithUtils.round(h, 2);

			// Maps maxRate to OFFSET_TOP and minRate to 80% of the height. With max 10, min 2 and
			// CHARTH 384, h = 2 gives 0.8 × 384 + 80 = 387. When max equals min the division has
			// no meaningful result, so y is replaced below.
			int y = (int) ((maxRate - h) / (maxRate - minRate) * (CHARTH * 0.8)
					+ OFFSET_TOP);

			int bottom_x1 = 0;

			/*
			 * 当为今日折线图的时候，一天有1440分钟，图表宽度除以总共分钟数
			 */
			if (selectToday == 0) {
				double distance = ArithUtils.div(CHARTW, 1440.0);
				bottom_x1 = OFFSET_LEFT + (int) (distance * (i));

				if (maxRate == minRate) {
					// Flat data is placed at 80 + (384 / 5 × 2) = 80 + 153 = 233, near the second
					// row line.
					y = OFFSET_TOP
							+ (int) ArithUtils.mul(
									ArithUtils.div(CHARTH, 5.0, 4), 2.0);
				}
				Point q = new Point(bottom_x1, y);
				plist.add(q);

			} else {
				// Spreads the points evenly across the full width. With seven items, 640 / 6 =
				// 106, which gives x = 40, 146, 252 and so on.
				bottom_x1 = OFFSET_LEFT + CHARTW / (list.size() - 1) * (i);
				if (maxRate == minRate) {
					y = OFFSET_TOP
							+ (int) ArithUtils.mul(
									ArithUtils.div(CHARTH, 5.0, 4), 2.0);
				}
				Point q = new Point(bottom_x1, y);
				plist.add(q);
			}

		}
		// Requests a redraw so that onDraw paints the new points.
		invalidate();
	}

	/*
	 * 一周年百分比曲线图
	 */
	public void addPlist(String Tag, List<SevenDayGain> list, String type,
                         int selectToday) {
		this.Tag = Tag;
		plist.clear();

		this.selectToday = selectToday;

		// Needs at least seven entries. The labels and points are reversed so that list item 6 is
		// leftmost, while the min/max scan reads items 0 to 6 in order; both cover the same seven
		// entries.
		maxRate = list.get(0).getSeven();
		minRate = list.get(0).getSeven();

		for (int i = 0; i < 7; i++) {
			value[i] = list.get(6 - i).getSeven() + "";

			if (maxRate < list.get(i).getSeven()) {
				maxRate = list.get(i).getSeven();
			}
			if (minRate > list.get(i).getSeven()) {
				minRate = list.get(i).getSeven();
			}
		}

		for (int i = 0; i < 7; i++) {
			// Keeps characters 5 through 9 of the date's string form; a string shorter than 10
			// characters throws StringIndexOutOfBoundsException.
			String date = (list.get(6 - i).getDate() + "")
					.substring(5, 10);

			buttomText[i] = date + "";
		}

		leftText[0] = maxRate + "%";
		leftText[4] = minRate + "%";
		for (int i = 1; i < height - 1; i++) {
			double h = 0;
			h = minRate + ((maxRate - minRate) / (height - 1))
					* (height - i - 1);
			// Rounds to three decimals and adds "%" here, while the price overload uses two
			// decimals and no sign.
			h = ArithUtils.round(h, 3);
			leftText[i] = h + "%";
		}

		for (int i = 0; i < 7; i++) {
			double h = 0;
			h = list.get(6 - i).getSeven();
			h = ArithUtils.round(h, 3);
			int y = (int) ((maxRate - h) / (maxRate - minRate) * (CHARTH * 0.8)
					+ OFFSET_TOP);
			if (maxRate == minRate) {
				// Flat data goes to OFFSET_TOP + 76 × 2 = 232 with CHARTH 384, the second row
				// line.
				y = OFFSET_TOP + CHARTH / height * 2;
			}
			// Assumes exactly seven points, six gaps wide.
			int bottom_x1 = OFFSET_LEFT + CHARTW / 6 * (i);
			Point q = new Point(bottom_x1, y);
			plist.add(q);
		}
		invalidate();

	}

	/**
	 * A type of "Gold" plots getRate with percent labels; any other type plots getGain100, and its
	 * labels are cut to whole numbers. Modes other than 7 and 30 add no points.
	 */
	public void addPlist(String Tag, List<LiveGainPerYearListInfo> list,
                         int selectToday, String type) {
		this.Tag = Tag;
		plist.clear();

		this.selectToday = selectToday;
		if (selectToday == 7) {
			/*
			 * 如果是七天折线图
			 */
			if ("Gold".equals(type)) {
				maxRate = list.get(0).getRate();
				minRate = list.get(0).getRate();
				for (int i = 0; i < 7; i++) {
					value[i] = list.get(6 - i).getRate() + "";

					if (maxRate < list.get(i).getRate()) {
						maxRate = list.get(i).getRate();
					}
					if (minRate > list.get(i).getRate()) {
						minRate = list.get(i).getRate();
					}
				}
			} else {
				maxRate = list.get(0).getGain100();
				minRate = list.get(0).getGain100();
				for (int i = 0; i < 7; i++) {
					// The int cast drops the fraction, so 12.9 is shown as 12.
					value[i] = (int) list.get(6 - i).getGain100() + "";

					if (maxRate < list.get(i).getGain100()) {
						maxRate = list.get(i).getGain100();
					}
					if (minRate > list.get(i).getGain100()) {
						minRate = list.get(i).getGain100();
					}
				}
			}

			for (int i = 0; i < 7; i++) {
				String date = (list.get(6 - i).getGdate() + "")
						.substring(5, 10);

				buttomText[i] = date + "";
			}
		} else {// 30天时间
			if (selectToday == 30) {
				if ("Gold".equals(type)) {
					maxRate = list.get(0).getRate();
					minRate = list.get(0).getRate();
					// Needs at least 30 entries; index 29 - i puts the last list item leftmost.
					for (int i = 0; i < 30; i++) {
						value_thirty[i] = list.get(29 - i)
								.getRate()
								+ "";
						if (maxRate < list.get(i).getRate()) {
							maxRate = list.get(i).getRate();
						}
						if (minRate > list.get(i).getRate()) {
							minRate = list.get(i).getRate();
						}
					}
				} else {
					maxRate = list.get(0).getGain100();
					minRate = list.get(0).getGain100();
					for (int i = 0; i < 30; i++) {
						value_thirty[i] = (int) list.get(29 - i)
								.getGain100()
								+ "";

						if (maxRate < list.get(i).getGain100()) {
							maxRate = list.get(i).getGain100();
						}
						if (minRate > list.get(i).getGain100()) {
							minRate = list.get(i).getGain100();
						}
					}
				}

				// Uses the same 0, 4, 9 … 29 pattern on the reversed list, but only the leftmost
				// and rightmost labels keep text.
				int count = 0;
				for (int i = 0; i < 7; i++) {
					
					if(i == 0){
						count = 0;
					}else if(i == 1){
						count = 4;
					}else {
						count = count + 5;
					}
					String date = (list.get(29 - count).getGdate() + "")
							.substring(5, 10);

					// 只显示第一天与最后一天，中间不显示，间隔为5天
					if (i == 0 || i == 6) {
						buttomText[i] = date + "";
					} else {
						buttomText[i] = "";
					}
				}
			}
		}

		if ("Gold".equals(type)) {
			// Same flat-data rule as the price overload: only the middle label shows minRate, here
			// with "%".
			if (maxRate == minRate) {
				leftText[0] = "";
				leftText[4] = "";

				for (int i = 1; i < height - 1; i++) {
					double h = 0;
					h = minRate + ((maxRate - minRate) / (height - 1))
							* (height - i - 1);

					h = ArithUtils.round(h, 2);
					leftText[i] = "";
					leftText[2] = h + "%";
				}
			} else {
				leftText[0] = maxRate + "%";
				leftText[4] = minRate + "%";

				for (int i = 1; i < height - 1; i++) {
					double h = 0;
					h = minRate + ((maxRate - minRate) / (height - 1))
							* (height - i - 1);
					h = ArithUtils.round(h, 3);
					leftText[i] = h + "%";
				}
			}

		} else {
			if (maxRate == minRate) {
				leftText[0] = "";
				leftText[4] = "";

				for (int i = 1; i < height - 1; i++) {
					double h = 0;
					h = minRate + ((maxRate - minRate) / (height - 1))
							* (height - i - 1);

					h = ArithUtils.round(h, 2);
					leftText[i] = "";
					leftText[2] = h + "";
				}
			} else {
				// For non-Gold data only the top and bottom labels show values, cut to integers;
				// the inner labels stay blank.
				leftText[0] = (int) maxRate + "";
				leftText[4] = (int) minRate + "";

				for (int i = 1; i < height - 1; i++) {
					double h = 0;
					h = minRate + ((maxRate - minRate) / (height - 1))
							* (height - i - 1);
					ArithUtils.round(h, 0);
					leftText[i] = "";
				}
			}
		}

		if (selectToday == 7) {
			if ("Gold".equals(type)) {
				for (int i = 0; i < 7; i++) {
					double h = 0;
					h = list.get(6 - i).getRate();
					h = ArithUtils.round(h, 3);
					int y = (int) ((maxRate - h) / (maxRate - minRate)
							* (CHARTH * 0.8) + OFFSET_TOP);
					if (maxRate == minRate) {
						// Flat data goes to the second row line, as in the seven-day percent
						// overload.
						y = OFFSET_TOP + CHARTH / height * 2;
					}
					int bottom_x1 = OFFSET_LEFT + CHARTW / 6 * (i);
					Point q = new Point(bottom_x1, y);
					plist.add(q);
				}
			} else {
				for (int i = 0; i < 7; i++) {
					double h = 0;
					h = list.get(6 - i).getGain100();
					h = ArithUtils.round(h, 3);
					int y = (int) ((maxRate - h) / (maxRate - minRate)
							* (CHARTH * 0.8) + OFFSET_TOP);
					if (maxRate == minRate) {
						y = OFFSET_TOP + CHARTH / height * 2;
					}
					int bottom_x1 = OFFSET_LEFT + CHARTW / 6 * (i);
					Point q = new Point(bottom_x1, y);
					plist.add(q);
				}
			}
		} else {
			if (selectToday == 30) {
				if ("Gold".equals(type)) {
					for (int i = 0; i < 30; i++) {
						double h = 0;
						h = list.get(29 - i).getRate();
						h = ArithUtils.round(h, 3);
						int y = (int) ((maxRate - h) / (maxRate - minRate)
								* (CHARTH * 0.8) + OFFSET_TOP);
						if (maxRate == minRate) {
							y = OFFSET_TOP + CHARTH / height * 2;
						}
						// 640 / 29 = 22, so the 30th point lands at 40 + 638 = 678, 2 px short of
						// the right border.
						int bottom_x1 = OFFSET_LEFT + CHARTW / 29 * (i);
						Point q = new Point(bottom_x1, y);
						plist.add(q);
					}
				} else {
					for (int i = 0; i < 30; i++) {
						double h = 0;
						h = list.get(29 - i).getGain100();
						h = ArithUtils.round(h, 3);
						int y = (int) ((maxRate - h) / (maxRate - minRate)
								* (CHARTH * 0.8) + OFFSET_TOP);
						if (maxRate == minRate) {
							y = OFFSET_TOP + CHARTH / height * 2;
						}
						int bottom_x1 = OFFSET_LEFT + CHARTW / 29 * (i);
						Point q = new Point(bottom_x1, y);
						plist.add(q);
					}
				}
			}
		}

		// Redraws with the new points; if selectToday is neither 7 nor 30, plist stays empty and
		// only the labels change.
		invalidate();
	}

}
