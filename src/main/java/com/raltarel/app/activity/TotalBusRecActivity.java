/*
 * Shows an asset summary and a paged list of trade records for the signed-in user, fetched from
 * one of two endpoints chosen by the "comeFrom" intent extra. getData posts page, ukey and uid,
 * and a successful reply is parsed into TotalMoneyInfo and handed to setViewData. setViewData
 * fills the summary texts and either replaces or extends the shared lists field, according to
 * isLoadRefresh. Header pulls, retry clicks and a stored refresh flag seen on resume reset to page
 * 1 in replace mode, while footer pulls advance the page and append. Tapping a row opens one of
 * three detail screens chosen by the record's type.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.TotalBusRecAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.TotalMoneyInfo;
import com.raltarel.app.bean.TotalMoneyListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.DynamicListView;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 总资产明细activity
 */

public class TotalBusRecActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(id = R.id.ll_totalBusRec)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_total)
	TextView tvTotal;
	@ViewInject(id = R.id.tv_gaims)
	TextView tvGaims;
	@ViewInject(id = R.id.tv_SZ)
	TextView tvSZ;
	@ViewInject(id = R.id.tv_YK)
	TextView tvYK;
	@ViewInject(id = R.id.ll_blank)
	LinearLayout llBlank;
	@ViewInject(id = R.id.total_pullListView)
	XjPullToRefreshView refreshListView;
	@ViewInject(id = R.id.pullListView)
	DynamicListView pullListView;
	/**
	 * Shares row data with the list: setViewData passes each new or extended list through
	 * updateList, so adapter positions match lists for onItemClick.
	 */
	private TotalBusRecAdapter adapter;
	/**
	 * One-based page sent with every request; header refresh, retry and the resume flag reset it
	 * to 1, and each footer load increments it before fetching.
	 */
	private int page = 1;
	private List<TotalMoneyListInfo> lists;
	private int isLoadRefresh = 0;// 判断是下拉了刷新（list没有数据的）还是上拉加载更多（list原先有数据）
	@ViewInject(id = R.id.ll_refreah)
	LinearLayout llRefresh;
	@ViewInject(id = R.id.ll_content)
	LinearLayout llContent;
	/**
	 * Read once in initView; "JinShengBao" picks the endpoint, the holding-gain row, the adapter
	 * mode and the analytics labels, and any other value or null takes the other path.
	 */
	private String comeFrom;
	@ViewInject(id = R.id.ll_chiCangYingKui)
	LinearLayout llChiCangYingKui;

	@Override
	protected void initView() {
		setContentView(R.layout.total_busrecord);
		ActivityManager.addActivity(this);
		progressDialog = CommonUtil.createLoadingDialogWithoutText(context);
		tvTitle.setText("总资产明细");
		llContainer.addView(view);
		// Shows the progress dialog and the refresh area, so content stays hidden until a
		// successful reply reveals it.
		showRefresh();
		comeFrom = getIntent().getStringExtra("comeFrom");
		// Push routes open this screen without a "comeFrom" extra. Only "JinShengBao" shows the
		// holding-gain row.
		if ("JinShengBao".equals(comeFrom)) {
			llChiCangYingKui.setVisibility(View.VISIBLE);
		} else {
			llChiCangYingKui.setVisibility(View.GONE);
		}
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setOnFooterLoadListener(this);
		refreshListView.setLoadMoreEnable(true);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		lists = new ArrayList<>();
		adapter = new TotalBusRecAdapter(this, lists, comeFrom);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(this);
		// The adapter calls this back when its explanation control is tapped; it opens the formula
		// dialog and records two analytics events.
		adapter.clickShuoMing(new DialogCancleInter() {

			@Override
			public void cancle() {
				dialogShuoMingShow();
				MobclickAgent.onEvent(TotalBusRecActivity.this, "44611");//金生宝、说明
				MyApplication.onEvent(TotalBusRecActivity.this, "我的资产页", "公式计算说明");

			}
		});

	}

	/**
	 * 说明
	 */

	final void dialogShuoMingShow() {

		// Empty title plus three lines defining gold gains, total profit and loss, and holding
		// profit and loss.
		final PromptDialog dialog = new PromptDialog(
				this,
				R.style.MyDialog,
				"",
				"1.黄金收益=累计金生宝活期黄金收益+其他持仓产品黄金收益",
				"2.总盈亏=目前投资到金生宝的盈亏总额",
				"3.持仓盈亏=目前持仓产品的盈亏");

		// Outside touches are ignored, so only the OK or cancel button closes the dialog, and both
		// simply cancel it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkCancleListener(new TransSureInter() {

			@Override
			public void sure(String vouchersName) {
				dialog.cancel();
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				dialog.cancel();
			}
		});
		dialog.show();

	}

	@Override
	public void click(View v) {
	}

	/**
	 * Used before the first load and on retry: shows loading and the refresh area while hiding
	 * content.
	 */
	private void showRefresh() {
		showProDlg();
		llContent.setVisibility(View.GONE);
		llRefresh.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏刷新
	 */
	final void hideRefresh() {
		// Replaces whatever the refresh area holds with the inherited tvRefresh view as the retry
		// prompt, keeps content hidden and dismisses the progress dialog.
		llRefresh.removeAllViews();
		llRefresh.addView(tvRefresh);
		llContent.setVisibility(View.GONE);
		llRefresh.setVisibility(View.VISIBLE);
		hideProDlg();
	}

	@Override
	protected void getData() {
		// Without a connection no request is sent; a toast appears and the retry view is shown.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			hideRefresh();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("page", page + "");
			// Credentials come from the stored login info on every call, so a page request always
			// carries the current user.
			LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, loginInfo.getUkey());
			params.put(Constant.UID, loginInfo.getUid());
			// Both branches send the same params and handle replies identically; only the endpoint
			// differs.
			if ("JinShengBao".equals(comeFrom)) {
				AfinalNetTask.getDataByPost(this, "https://login.app.example//api4-user-mytrade", params, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						// Both pull indicators are stopped on every reply, because the callback
						// cannot tell whether a header or footer gesture started the load.
						stopRefresh();
						hideProDlg();
						// Code 1 reveals content; if checkedResults then rejects the payload, the
						// retry view is restored by hand, as hideRefresh does, except that the
						// dialog is already dismissed.
						if (JsonUtil.getCode(data) == 1) {
							llRefresh.setVisibility(View.GONE);
							llContent.setVisibility(View.VISIBLE);
							if (JsonUtil.checkedResults(TotalBusRecActivity.this, data)) {
								TotalMoneyInfo taTotalMoneyInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
										TotalBusRecActivity.this, data), TotalMoneyInfo.class);
								setViewData(taTotalMoneyInfo);
							} else {
								llRefresh.removeAllViews();
								llRefresh.addView(tvRefresh);
								llContent.setVisibility(View.GONE);
								llRefresh.setVisibility(View.VISIBLE);
							}
						} else {
							// Any other code shows the retry view.
							hideRefresh();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A network failure ends the pull indicators and shows the retry view.
						stopRefresh();
						hideRefresh();
						hideProDlg();

					}
				}, null, true);

			} else {
				AfinalNetTask.getDataByPost(this, "https://login.app.example//Simulation-user-mytrade", params, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						stopRefresh();
						hideProDlg();
						if (JsonUtil.getCode(data) == 1) {
							llRefresh.setVisibility(View.GONE);
							llContent.setVisibility(View.VISIBLE);
							if (JsonUtil.checkedResults(TotalBusRecActivity.this, data)) {
								TotalMoneyInfo taTotalMoneyInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
										TotalBusRecActivity.this, data), TotalMoneyInfo.class);
								setViewData(taTotalMoneyInfo);
							} else {
								llRefresh.removeAllViews();
								llRefresh.addView(tvRefresh);
								llContent.setVisibility(View.GONE);
								llRefresh.setVisibility(View.VISIBLE);
							}
						} else {
							hideRefresh();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						stopRefresh();
						hideRefresh();
						hideProDlg();

					}
				}, null, true);

			}

		}
	}

	/**
	 * 停止刷新
	 */
	final void stopRefresh() {
		// Called from every reply path, so whichever indicator is showing gets cleared.
		refreshListView.onFooterLoadFinish();
		refreshListView.onHeaderRefreshFinish();
	}

	/**
	 * 设置页面所有数据
	 * 
	 * @param totalMoneyInfo
	 */
	final void setViewData(TotalMoneyInfo totalMoneyInfo) {
		// A null result leaves every view unchanged.
		if (totalMoneyInfo != null) {
			tvTotal.setText(totalMoneyInfo.getTotal_money());
			double total_gains = StrUtil.strToDouble(totalMoneyInfo.getTotal_gains());
			// Gains are multiplied by 10000 with ArithUtils.mul and cast to int, dropping any
			// fraction; for example "0.0123" gives 123.
			tvGaims.setText((int) ArithUtils.mul(total_gains, 10000.0) + "");
			tvSZ.setText(totalMoneyInfo.getTotal_profit());
			totalMoneyInfo.getLive_having().indexOf(".");
			// A value with no decimal point is shown as received; otherwise it is passed to
			// StrUtil.subDotNum with 2.
			if (totalMoneyInfo.getLive_having().indexOf(".") == -1) {
				tvYK.setText(totalMoneyInfo.getLive_having());
			} else {
				tvYK.setText(StrUtil.subDotNum(totalMoneyInfo.getLive_having(), 2));
			}
			// Replace mode clears the old list and then points the field at the new page's list,
			// which the adapter receives below.
			if (isLoadRefresh == 0) {
				lists.clear();
				lists = totalMoneyInfo.getTrade_list();
			} else {
				// In append mode an empty page shows a toast and returns before updating the
				// adapter or the blank view.
				if (totalMoneyInfo.getTrade_list().size() <= 0) {
					ToastUtil.showToast(this, "没有更多数据");
					return;
				}
				lists.addAll(totalMoneyInfo.getTrade_list());
			}
			adapter.updateList(lists);
			// The blank view follows the size of the page just received, not the whole list;
			// appending 10 rows hides it.
			if (totalMoneyInfo.getTrade_list().size() == 0) {
				llBlank.setVisibility(View.VISIBLE);
			} else {
				llBlank.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void refreshClick() {
		// Retry resets to page 1 in replace mode and shows loading again before fetching.
		page = 1;
		isLoadRefresh = 0;
		showRefresh();
		getData();
	}

	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		page = 1;
		isLoadRefresh = 0;
		getData();

	}

	@Override
	public void onFooterLoad(XjPullToRefreshView view) {
		// With page 3 already shown, this requests page 4, and isLoadRefresh 1 makes setViewData
		// append it.
		page++;
		isLoadRefresh = 1;
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes lists, which holds the same rows the adapter was last given.
		TotalMoneyListInfo totalMoneyListInfo = lists.get(position);
		Bundle bundle = new Bundle();
		// The detail screen receives the source, the order id and the product type.
		bundle.putString("comeFrom", comeFrom);
		bundle.putString("orderId", totalMoneyListInfo.getOrder_id());
		bundle.putString("proType", totalMoneyListInfo.getObj_type());
		if ("JinShengBao".equals(comeFrom)) { //金生宝、交易详情
			MobclickAgent.onEvent(this, "44612");
			MyApplication.onEvent(this, "我的资产页", "交易详情");

		} else {
			MobclickAgent.onEvent(this, "45901 ");
			MyApplication.onEvent(this, "体验金我的资产页", "交易详情");
		}
		// Type "4" opens SubmitOrderDetailActivity, "20", "22" or "23" open
		// OrderDetailActivitySwitch, and any other value, null included, opens
		// OrderDetailActivity.
		if ("4".equals(totalMoneyListInfo.getType())) {
			IntentUtil.startActivity(this, SubmitOrderDetailActivity.class, bundle, true);
		} else if ("20".equals(totalMoneyListInfo.getType()) || "22".equals(totalMoneyListInfo.getType())
				|| "23".equals(totalMoneyListInfo.getType())) {
			IntentUtil.startActivity(this, OrderDetailActivitySwitch.class, bundle, true);
		} else {
			IntentUtil.startActivity(this, OrderDetailActivity.class, bundle, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		// Page and session analytics start here and end in onPause.
		MobclickAgent.onPageStart("TotalBusRecActivity");
		MobclickAgent.onResume(this);

		// The flag is cleared first so each setting triggers one reload. The reload restarts at
		// page 1 in replace mode, like a header refresh.
		if (ExpandShareUtil.isRefreshTotalFlag(this)) {// 刷新页面
			ExpandShareUtil.upateRefresTotalFlag(this, false);
			page = 1;
			isLoadRefresh = 0;
			getData();

		}
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TotalBusRecActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}

}
