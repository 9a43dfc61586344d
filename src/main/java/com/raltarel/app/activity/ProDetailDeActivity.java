/*
 * Shows one product's details from the serialized ProDetailInfo passed under "detailInfo", then
 * posts a request for a per-bank limit list and shows it below those details. initView fills the
 * fixed fields from that object and binds an adapter over an initially empty list. While the
 * request runs, getData swaps the scroll view for a refresh area, and it swaps back only when the
 * response has code 1 and passes JsonUtil.checkedResults. A failure or any other code puts
 * tvRefresh in that area, and refreshClick reissues the same request.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.BankLimitAapter;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.bean.ProDetailInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.view.DynamicListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProDetailDeActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_proName)
	TextView proName;
	@ViewInject(id = R.id.tv_except_rate)
	TextView exceptRate;
	@ViewInject(id = R.id.tv_startBuy)
	TextView startBuy;
	@ViewInject(id = R.id.tv_issue)
	TextView issue;
	@ViewInject(id = R.id.tv_startTime)
	TextView startTime;
	@ViewInject(id = R.id.tv_release_time)
	TextView releaseTime;
	@ViewInject(id = R.id.tv_fee_rate_sell)
	TextView feeRate;
	@ViewInject(id = R.id.tv_insurance)
	TextView insurance;
	@ViewInject(id = R.id.tv_productfeature)
	TextView TvProductFeature;
	@ViewInject(id = R.id.ll_productFeature)
	LinearLayout llProductFeature;
	@ViewInject(id = R.id.tv_start)
	TextView tvStartName;
	@ViewInject(id = R.id.view_fee)
	View viewFee;
	@ViewInject(id = R.id.ll_fee)
	LinearLayout llFee;
	@ViewInject(id = R.id.sv)
	ScrollView sv;
	@ViewInject(id = R.id.lv_bankList)
	DynamicListView listView;
	@ViewInject(id = R.id.tv_spaceBack)
	TextView tvSpaceBack;
	@ViewInject(id = R.id.ll_refreah)
	LinearLayout llRefresh;
	@ViewInject(id = R.id.ll_container)
	LinearLayout llContainer;

	/**
	 * Created once in initView; each successful response hands the new list to it through
	 * updateAdapter.
	 */
	BankLimitAapter adapter;

	/**
	 * Replaced by the parsed list on each successful response.
	 */
	List<BindCardBankListInfo> lists;
	/**
	 * Stays null if the intent carries no "detailInfo"; setViewData then sets none of the detail
	 * views.
	 */
	private ProDetailInfo info;

	@Override
	protected void initView() {
		setContentView(R.layout.pro_detail_info);
		ActivityManager.addActivity(this);
		tvTitle.setText("产品详情");
		llContainer.addView(this.view);
		info = (ProDetailInfo) getIntent().getSerializableExtra("detailInfo");
		// Runs before the list and adapter exist, since it only sets text and visibility on the
		// detail views.
		setViewData();
		progressDialog = CommonUtil.createLoadingDialog(this, "正在加载数据");
		lists = new ArrayList<>();
		adapter = new BankLimitAapter(this, lists);
		listView.setAdapter(adapter);
		String tvStart = getIntent().getStringExtra("startName");
		tvStartName.setText(tvStart);
		// Type "0" hides the feature section and spacer even when desc1 has text; setViewData also
		// hides them when desc1 is empty.
		if ("0".equals(info.getObj_type())) {
			llProductFeature.setVisibility(View.GONE);
			tvSpaceBack.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {
		String webSite = "https://login.finance.example//mob-Object-bankPayAmountLimit";
		AfinalNetTask.getDataByPost(this, webSite, new AjaxParams(),
				new HttpCallBack() {

					@Override
					public void onStart() {
						// Clearing first drops any tvRefresh left from an earlier failure, so the
						// error paths can add it again without it already having a parent.
						llRefresh.removeAllViews();
						sv.setVisibility(View.GONE);
						llRefresh.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String res) {
						// If the code is 1 but checkedResults rejects the response, nothing here
						// changes and the cleared refresh area stays visible.
						if (JsonUtil.getCode(res) == 1) {
							if (JsonUtil.checkedResults(ProDetailDeActivity.this,
									res)) {
								llRefresh.setVisibility(View.GONE);
								sv.setVisibility(View.VISIBLE);
								lists = JsonUtil
										.jsonToArray(JsonUtil.getResults(
												ProDetailDeActivity.this, res),
												BindCardBankListInfo.class);
								adapter.updateAdapter(lists);
								// Runs after the adapter update so it works on the new rows.
								CommonUtil.countListViewHeight(listView);
							}
						} else {
							// Removing all children before addView keeps tvRefresh from being
							// added twice, which Android rejects because a view can have only one
							// parent.
							llRefresh.removeAllViews();
							llRefresh.addView(tvRefresh);
							sv.setVisibility(View.GONE);
							llRefresh.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable t, int statusCode,
							String strMsg) {
						llRefresh.removeAllViews();
						llRefresh.addView(tvRefresh);
						sv.setVisibility(View.GONE);
						llRefresh.setVisibility(View.VISIBLE);
					}

				}, null, false);

	}

	private void setViewData() {
		if (info != null) {
			proName.setText(info.getName());
			// Appends a percent sign to the raw value, so "5.2" shows as "5.2%".
			exceptRate.setText(info.getExcept_rate() + "%");
			startBuy.setText(info.getLimit_low_mess());
			issue.setText(info.getO_limit_term());
			startTime.setText(info.getInterest_desc());
			String time = info.getRelease_time();
			String html = "";
			// Only type "0" shows the fee row and its divider; type "2" adds a line about
			// automatic transfer after the release time; every other type shows the release time
			// alone.
			if("0".equals(info.getObj_type())){
				llFee.setVisibility(View.VISIBLE);
				viewFee.setVisibility(View.VISIBLE);
				html = "<html><font color=\"#000000\">金生宝活期可随时卖出</font></html>";
			}else if("2".equals(info.getObj_type())){
				llFee.setVisibility(View.GONE);
				viewFee.setVisibility(View.GONE);
				// The time is joined into the markup as is, so a null release time shows as the
				// text "null".
				html = "<html><font color=\"#374052\">" + time + "<br/></font>" + 
						"<font color=\"#000000\">到期后将</font>" + "<font color=\"#FF2222\">自动转入本人的金生宝活期账户</font></html>";
			}else{
				llFee.setVisibility(View.GONE);
				viewFee.setVisibility(View.GONE);
				html = "<html><font color=\"#374052\">" + time + "</font></html>";
			}
			// Html.fromHtml turns the font tags into coloured spans and <br/> into a line break.
			releaseTime.setText(Html.fromHtml(html));
			feeRate.setText(info.getFee_rate_sell());
			insurance.setText(info.getInsurance());
			// The server text holds a literal backslash-n pair, so "a\\nb" becomes the two lines
			// "a" and "b".
			String productFeature = info.getDesc1().replace("\\n", "\n");
			TvProductFeature.setText(productFeature);
			if (info.getDesc1().equals("")) {
				llProductFeature.setVisibility(View.GONE);
				tvSpaceBack.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onResume pair with onPageEnd and onPause below so the analytics timing
		// for this page opens and closes together.
		MobclickAgent.onPageStart("ProDetailDeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProDetailDeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void refreshClick() {
		getData();
	}
}
