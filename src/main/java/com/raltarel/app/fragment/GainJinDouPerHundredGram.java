/*
 * Shows a daily gains chart for the last 7 or 30 days, with a date label above it. The two tabs
 * set days and call getData, which posts the login keys and the day count. A response is used only
 * if days still equals the value it was requested with. setListData then draws it and fills the
 * matching label array with the dates in reverse order. Tapping the chart runs a callback that
 * copies the label at the index held in Constant into tvDate.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.R;
import com.raltarel.app.bean.LiveGainPerYearInfo;
import com.raltarel.app.bean.LiveGainPerYearListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.DrawChart;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 金斗每百克日收益界面
 */
public class GainJinDouPerHundredGram extends BaseFragment implements
		OnClickListener {

	private LinearLayout chartLayout;
	private DrawChart drawChart;
	TextView tvDate;
	private TextView tvSevenDay,tvThirtyDay;
	private List<LiveGainPerYearListInfo> lists;
	/**
	 * Current range, 7 or 30; it sets the request parameter, which label array is filled, and
	 * which one the chart callback reads.
	 */
	int days = 7;
	/**
	 * One label per chart point, filled by setListData; they stay empty strings until data
	 * arrives.
	 */
	String[] buttomText = { "", "", "", "", "", "", "" };  //七天显示数组
	String[] buttomText_thirty={"","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};  //三十天显示数组
	private String Tag = "MoneyBoxActivtiy";
	private String Live_Tag = "JinDou";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.live_gain_per_year_fragment,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tvDate = (TextView) view.findViewById(R.id.tv_Date);
		chartLayout = (LinearLayout) view.findViewById(R.id.chart_layout);
		tvThirtyDay = (TextView) view.findViewById(R.id.tv_thirtyDay);
		tvSevenDay = (TextView) view.findViewById(R.id.tv_sevenDay);
		tvThirtyDay.setOnClickListener(this);
		tvSevenDay.setOnClickListener(this);

		// The request is only dispatched here; drawChart is created on the next line and is used
		// by the response callback.
		getData();
		addChartViewToMain();

		drawChart.selectDrawChartClickListener(new DialogCancleInter() {

			@Override
			public void cancle() {
				// Each loop sets the text only when i equals the stored index, so it amounts to
				// tvDate = buttomText[index] for an index from 0 to 6 (0 to 29 in the 30-day
				// range); any other index leaves tvDate unchanged.
				if (days == 7) {
					for (int i = 0; i < 7; i++) {
						if (i == Constant.DRAWCHART_TAG_SEVEN) {
							tvDate.setText(buttomText[i]);
						}
					}
				}else if (days==30){
					for (int i = 0; i < 30; i++) {
						if (i == Constant.DRAWCHART_TAG_THIRTY) {
							tvDate.setText(buttomText_thirty[i]);
						}
					}
				}
			}
		});
	}

	private void getData() {
		if (!WifiUtil.isConnectivity(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity()
					.getString(R.string.net_exception));
			return;
		}
		AjaxParams params = new AjaxParams();
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		params.put("days", days + "");
		// Snapshot of the range this request asks for, compared in the callback.
		final int requestDays = days;
		AfinalNetTask.getDataByPost(getActivity(),
				"https://login.goldapp.example//api4-object-huoqigainsrates", params, new HttpCallBack() {

					@Override
					public void onSuccess(String jsonStr) {
						// Drops a stale reply: if the user switches from 7 to 30 while the 7-day
						// request is in flight, days is 30 and the 7-day data is neither drawn nor
						// labelled.
						if (requestDays != days) {
							return;
						}
						int code = JsonUtil.getCode(jsonStr);
						if (code == 1) {
							if (JsonUtil.checkedResults(getActivity(), jsonStr)) {
								// The whole response string is parsed, and the list is then read
								// back through getResults.
								LiveGainPerYearInfo info = JsonUtil
										.jsonToObject(jsonStr,
												LiveGainPerYearInfo.class);
								setListData(info, requestDays);
							} else {
								ToastUtil.showToast(getActivity(),
										getActivity()
												.getString(
														R.string.notget_data));
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

					}
				}, null, false);
	}

	final void setListData(LiveGainPerYearInfo info, int days) {
		// A null result keeps the previous lists, and the label loops below still run on it.
		if (info.getResults() != null) {
			lists = info.getResults();
			updateChart(lists, days);
		}
		// Labels are written in reverse: buttomText[i] takes entry 6 - i, so entries d0..d6 give
		// labels d6, d5, ..., d0. The list needs at least 7 entries (30 in the longer range), or
		// get throws.
		if (days == 7) {
			for (int i = 0; i < 7; i++) {
				String content1 = lists.get(6 - i).getGdate() + "";
				buttomText[i] = "" + content1;
			}
		}else if (days==30) {
			for (int i = 0; i < 30; i++) {
				String content1 = lists.get(29 - i).getGdate() + "";
				buttomText_thirty[i] = "" + content1;
			}
		}
	}

	private void updateChart(List<LiveGainPerYearListInfo> lists, int days) {
		drawChart.addPlist(Tag, lists, days, Live_Tag);
	}

	private void addChartViewToMain() {
		// Display width in pixels, passed to DrawChart as its drawing width.
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		drawChart = new DrawChart(getActivity(), width);
		chartLayout.addView(drawChart);
	}

	@Override
	public void onClick(View v) {
		// Switching range refetches, gives the chosen tab the orange shape and gives the other tab
		// the gray one.
		if (v.getId() == R.id.tv_sevenDay) {
			days = 7;
			getData();
			tvSevenDay.setBackgroundResource(R.drawable.pro_orange_right_shape);
			tvThirtyDay.setBackgroundResource(R.drawable.bt_gray_two_shape);
		} else if (v.getId() == R.id.tv_thirtyDay) {
			days = 30;
			getData();
			tvSevenDay.setBackgroundResource(R.drawable.bt_gray_two_shape);
			tvThirtyDay.setBackgroundResource(R.drawable.pro_orange_right_shape);
		}
	}

	
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GainJinDouPerHundredGram");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GainJinDouPerHundredGram");
	}
}
