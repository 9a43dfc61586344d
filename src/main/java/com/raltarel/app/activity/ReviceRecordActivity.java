/*
 * Shows a paged list of records fetched by POST. A pull-down refresh or refreshClick reloads page
 * 1 and replaces the list, while a pull-up requests the next page and appends it. The listeners
 * set the shared fields page and isLoadRefresh before calling getListData, and the asynchronous
 * callbacks read them again to choose between replacing and appending and to undo a page increment
 * that failed. onResume starts a header refresh, so the list reloads every time the screen comes
 * back to the front.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.CodeListedAdapter;
import com.raltarel.app.bean.CodeListedInfo;
import com.raltarel.app.bean.CodeParentedInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取记录
 * 
 */
public class ReviceRecordActivity extends BaseActivity implements
		XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Views are filled from layout ids by the ViewInject annotation.
	 */
	@ViewInject(id = R.id.pullListView)
	XjPullToRefreshView refreshListView;
	@ViewInject(id = R.id.ll_totalBusRec)
	LinearLayout llContainer;// 列表的父容器
	@ViewInject(id = R.id.lv_busRecord)
	ListView busRecordListView;

	/**
	 * Adapter and list are created in initView and updated after each successful response.
	 */
	CodeListedAdapter adapter;
	List<CodeListedInfo> lists;
	
	/**
	 * The page number last requested; starts at 1.
	 */
	int page = 1;
	int isLoadRefresh = 0;// 是否点击加载刷新 0-刷新，1-加载

	@Override
	protected void initView() {
		setContentView(R.layout.revice_record);
		ActivityManager.addActivity(this);
		tvTitle.setText("领取记录");

		llContainer.addView(view);

		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setOnFooterLoadListener(this);
		// Load-more starts enabled and is re-evaluated after each successful response.
		refreshListView.setLoadMoreEnable(true);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		refreshListView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));

		lists = new ArrayList<CodeListedInfo>();
		adapter = new CodeListedAdapter(this, lists);
		busRecordListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReviceRecordActivity");
		MobclickAgent.onResume(this);
		refreshListView.headerRefreshing();
	}

	@Override
	protected void getData() {

	}

	private void getListData() {
		// When offline, the spinners are stopped and a load-more increment is undone, so the next
		// pull-up asks for the same page again.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			stopRefresh();
			if (isLoadRefresh == 1) {
				page--;
			}
		} else {
			AjaxParams params = new AjaxParams();

			params.put("page", "" + page);

			// Each request carries the ukey and uid from the stored login info.
			LoginInfo info = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());

			AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=code-myinvidcode", params,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							stopRefresh();
							int code = JsonUtil.getCode(t);
							// The list is processed only when the code is 1 and checkedResults
							// passes.
							if (code == 1
									&& JsonUtil.checkedResults(
											ReviceRecordActivity.this, t)) {
								
								CodeParentedInfo codeParentedInfo = JsonUtil
										.jsonToObject(
												JsonUtil.getResults(
														ReviceRecordActivity.this,
														t), CodeParentedInfo.class);

								// A first page with fewer than 10 items disables load-more; 7
								// items disables it, 10 keeps it on. Any later page re-enables it.
								if (page == 1
										&& codeParentedInfo.getCode_list().size() < 10) {
									refreshListView
											.setLoadMoreEnable(false);
								} else {
									refreshListView
											.setLoadMoreEnable(true);
								}

								// A refresh swaps in the response's list, while a load appends to
								// the current one.
								if (isLoadRefresh == 0) {
									lists.clear();
									lists = codeParentedInfo.getCode_list();
								} else {
									// An empty next page shows "没有了" and returns before
									// updateList, so the adapter keeps its rows.
									if (codeParentedInfo.getCode_list().size() > 0) {
										lists.addAll(codeParentedInfo.getCode_list());
									} else {
										ToastUtil.showToast(
												ReviceRecordActivity.this,
												"没有了");
										return;
									}
								}
								adapter.updateList(lists);
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							stopRefresh();
							// A failed load-more decrements page so the same page is requested
							// again.
							if (isLoadRefresh == 1) {
								page--;
							}
						}
					}, null, false);
		}
	}

	/**
	 * Both header and footer are finished, because the caller does not track which one is active.
	 */
	final void stopRefresh() {
		refreshListView.onFooterLoadFinish();
		refreshListView.onHeaderRefreshFinish();
	}

	@Override
	protected void refreshClick() {
		page = 1;
		isLoadRefresh = 0;
		getListData();
	}

	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		page = 1;
		isLoadRefresh = 0;
		getListData();
	}

	@Override
	public void onFooterLoad(XjPullToRefreshView view) {
		// page is incremented before the request and rolled back on failure or when offline.
		page = page + 1;
		isLoadRefresh = 1;
		getListData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReviceRecordActivity");
		MobclickAgent.onPause(this);
	}
}
