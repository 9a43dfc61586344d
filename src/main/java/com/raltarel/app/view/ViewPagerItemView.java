/*
 * Builds one page of a view pager. It inflates a fixed layout into itself, then fills a headline
 * label and a percentage from a JSON descriptor and a ProDetailInfo. The descriptor's integer
 * "resid" picks the mode: 0 shows the expected rate, and any other value shows gain100 cut to its
 * integer part and hides the second percentage view. setData stores the descriptor, and reload
 * reuses it with new info.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.ProDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerItemView extends FrameLayout {

	private LinearLayout llGoldGain;
	private TextView tvDetailPercent, tvIssue, tvRemain, tvNLH, tvSYGaims,
			tvDetailPercentTwo;
	private JSONObject mObject;
	private ProDetailInfo newInfo;

	public ViewPagerItemView(Context context) {
		super(context);
		setupViews();
	}

	public ViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();

	}

	private void setupViews() {
		// The layout is inflated without a parent, so it joins this frame only through addView at
		// the end.
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.viewpager_itemview, null);
		llGoldGain = (LinearLayout) itemView.findViewById(R.id.ll_goldGain);
		tvNLH = (TextView) itemView.findViewById(R.id.tv_NLH);
		tvDetailPercent = (TextView) itemView.findViewById(R.id.tv_detail_percent);// 幅度
		tvIssue = (TextView) itemView.findViewById(R.id.tv_issue);// 期数
		tvSYGaims = (TextView) itemView.findViewById(R.id.tv_SYGaims);
		tvDetailPercentTwo = (TextView) itemView.findViewById(R.id.tv_detail_percentTwo);
		addView(itemView);
	}

	public void setData(JSONObject resider, ProDetailInfo info) {
		this.mObject = resider;
		this.newInfo = info;
		try {
			// If "resid" is missing or is not an int, getInt throws, the JSONException is printed,
			// and no label is changed.
			if (resider.getInt("resid") == 0) {
				tvDetailPercent.setText(info.getExcept_rate());
				tvNLH.setText("\u4e03\u65e5\u5e74\u5316\u9ec4\u91d1\u6536\u76ca");
			} else {
				tvNLH.setText("\u767e\u514b\u751f\u91d1\u8c46");
				tvDetailPercentTwo.setVisibility(View.INVISIBLE);
				String perCent = info.getGain100();
				// keep only the integer part
				int dotIndex = perCent.indexOf(".");
				if (dotIndex >= 0) {
					perCent = perCent.substring(0, dotIndex);
				}
				tvDetailPercent.setText(perCent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void reload(ProDetailInfo info) {
		this.newInfo = info;
		try {
			// Reads "resid" from the descriptor kept by setData, so a reload stays in the mode
			// that setData chose.
			if (mObject.getInt("resid") == 0) {
				tvDetailPercent.setText(info.getExcept_rate());
				tvNLH.setText("\u4e03\u65e5\u5e74\u5316\u9ec4\u91d1\u6536\u76ca");
			} else {
				tvNLH.setText("\u767e\u514b\u751f\u91d1\u8c46");
				tvDetailPercentTwo.setVisibility(View.INVISIBLE);
				String perCent = info.getGain100();
				int dotIndex = perCent.indexOf(".");
				if (dotIndex >= 0) {
					perCent = perCent.substring(0, dotIndex);
				}
				tvDetailPercent.setText(perCent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
