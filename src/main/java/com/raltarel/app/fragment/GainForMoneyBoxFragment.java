/*
 * Lists money box gain records in a pull-to-refresh view. The header pull and the footer pull both
 * call the same getData. It checks connectivity, then posts the login keys with fixed isapp and
 * type values. No page number is sent, and a successful response replaces the whole list through
 * setListData. So a footer load swaps the rows rather than adding more. stopRefresh ends both
 * spinners on the offline path, on every response and on failure.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.R;
import com.raltarel.app.adapter.GainForMoneyBoxAdapter;
import com.raltarel.app.bean.GainForMoneyBoxInfo;
import com.raltarel.app.bean.GiansMoneyBoxListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GainForMoneyBoxFragment extends BaseFragment implements
		XjPullToRefreshView.OnFooterLoadListener,
		XjPullToRefreshView.OnHeaderRefreshListener {
	private XjPullToRefreshView refreshListView;
	private ListView gainForMoneyBoxListView;
	private TextView tvTotal, tvAddTotal;
	private int page = 1;
	/**
	 * Sent unchanged with every request as the isapp and type parameters.
	 */
	private String isapp = "true", type = "bonus";
	private GainForMoneyBoxAdapter adapter;
	private List<GiansMoneyBoxListInfo> lists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.gain_for_money_box_fragment,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		refreshListView = (XjPullToRefreshView) view
				.findViewById(R.id.pullListView);
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setOnFooterLoadListener(this);
		refreshListView.setLoadMoreEnable(true);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshListView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// Opens with the header shown as refreshing.
		refreshListView.headerRefreshing();

		gainForMoneyBoxListView = (ListView) view
				.findViewById(R.id.lv_gainForMoneyBox);

		lists = new ArrayList<GiansMoneyBoxListInfo>();
		adapter = new GainForMoneyBoxAdapter(getActivity(), lists);
		gainForMoneyBoxListView.setAdapter(adapter);

	}

	private void getData() {
		// Without a connection the user gets a toast and the spinners stop at once, so the pull
		// gesture doesn't stay stuck in its loading state.
		if (!WifiUtil.isConnectivity(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity()
					.getString(R.string.net_exception));
			stopRefresh();
			return;
		}
		AjaxParams params = new AjaxParams();
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		params.put("isapp", isapp);
		params.put("type", type);
		AfinalNetTask.getDataByPost(getActivity(),
				"https://login.goldapp.example//?s=recharge-potlist", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String jsonStr) {
						// Called before parsing, so the spinners end whatever the code or payload
						// turns out to be.
						stopRefresh();
						int code = JsonUtil.getCode(jsonStr);
						if (code == 1) {
							if (JsonUtil.checkedResults(getActivity(), jsonStr)) {
								String results = JsonUtil.getResults(
										getActivity(), jsonStr);
								GainForMoneyBoxInfo info = JsonUtil
										.jsonToObject(results,
												GainForMoneyBoxInfo.class);
								// A response without a detail list leaves the current rows as they
								// are.
								if (info.getDetail_list() != null) {
									setListData(info);
								}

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
						stopRefresh();
					}
				}, null, false);
	}

	final void stopRefresh() {
		refreshListView.onFooterLoadFinish();
		refreshListView.onHeaderRefreshFinish();
	}

	final void setListData(GainForMoneyBoxInfo info) {
		if (info.getDetail_list() != null) {
			// Replaces the list reference instead of appending, so each response fully defines
			// what the adapter shows.
			lists = info.getDetail_list();
			adapter.updateAdapter(lists);
		}
	}

	@Override
	public void onFooterLoad(XjPullToRefreshView view) {
		// Same request as a header refresh; since no page parameter is sent, the footer load
		// replaces the rows rather than adding to them.
		getData();
	}

	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		getData();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GainForMoneyBoxFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GainForMoneyBoxFragment");
	}
}
