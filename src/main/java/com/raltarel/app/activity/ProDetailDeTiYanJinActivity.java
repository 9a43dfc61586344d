/*
 * Shows product details from the serialized ProDetailInfo in the "detailInfo" extra, using its own
 * layout and making no network request. initView sets the header and start label, then calls
 * setViewData. setViewData chooses the term text, the fee row visibility and the release note by
 * whether obj_type is "6" or "1". getData is empty, so refreshClick leaves the screen as it is.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.ProDetailInfo;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.view.DynamicListView;
import com.umeng.analytics.MobclickAgent;

public class ProDetailDeTiYanJinActivity extends BaseActivity {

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
	@ViewInject(id = R.id.ll_refreah)
	LinearLayout llRefresh;
	@ViewInject(id = R.id.ll_container)
	LinearLayout llContainer;

	/**
	 * Null when the extra is missing; setViewData then leaves every detail view at its layout
	 * default.
	 */
	private ProDetailInfo info;

	@Override
	protected void initView() {
		setContentView(R.layout.pro_detail_info_tiyanjin);
		ActivityManager.addActivity(this);
		tvTitle.setText("产品详情");
		llContainer.addView(this.view);
		info = (ProDetailInfo) getIntent().getSerializableExtra("detailInfo");
		setViewData();
		progressDialog = CommonUtil.createLoadingDialog(this, "正在加载数据");
		String tvStart = getIntent().getStringExtra("startName");
		tvStartName.setText(tvStart);
	}

	/**
	 * No remote data is loaded here, so the refresh path has nothing to do.
	 */
	@Override
	protected void getData() {
		
	}

	private void setViewData() {
		if (info != null) {
			proName.setText(info.getName());
			exceptRate.setText(info.getExcept_rate() + "%");
			startBuy.setText(info.getLimit_low_mess());
			startTime.setText(info.getInterest_desc());
			info.getRelease_time();
			String html = "";
			// For any type other than "6" or "1", html stays empty, so the release note is blank
			// and issue, llFee and viewFee keep their layout defaults.
			if ("6".equals(info.getObj_type())) {
				// Type "6" shows a fixed text instead of the term from getO_limit_term.
				issue.setText("随时买卖");
				llFee.setVisibility(View.VISIBLE);
				viewFee.setVisibility(View.VISIBLE);
				html = "<html><font color=\"#374052\">体验金可随时卖出</font></html>";
			} else if("1".equals(info.getObj_type())){
				issue.setText(info.getO_limit_term());
				llFee.setVisibility(View.GONE);
				viewFee.setVisibility(View.GONE);
				html = "<html><font color=\"#374052\">体验金到期后，收益(金豆)<br/></font>"
						+ "<font color=\"#374052\">将自动转至金生宝活期</font></html>";
			}
			releaseTime.setText(Html.fromHtml(html));
			// Set for every type, including those where the fee row is hidden.
			feeRate.setText(info.getFee_rate_sell());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page name here must match the one passed to onPageEnd in onPause so the
		// two calls count as one page view.
		MobclickAgent.onPageStart("ProDetailDeTiYanJinActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProDetailDeTiYanJinActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void refreshClick() {
		getData();
	}
}
