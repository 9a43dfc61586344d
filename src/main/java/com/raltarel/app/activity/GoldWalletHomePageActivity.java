/*
 * Shows the gold red-packet wallet summary: how many packets can be used or sent, badges for
 * unseen packets, and yesterday's and total commission. `getData` posts the user's ukey and uid to
 * `Config.REDPACKAGE_HOMEPAGE` and passes the parsed result to `setViewData`. Each tappable row
 * maps to a fixed `Config` URL that `click` opens in `HfiveActivity`.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GoldWalletHomePageInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 金豆钱包首页：可用、可分享的红包个数和佣金，红包列表等在网页里打开
 */
public class GoldWalletHomePageActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_gold_wallet)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_canUseCount)
	TextView tvCanUseCount;
	@ViewInject(id = R.id.tv_canSendCount)
	TextView tvCanSendCount;
	@ViewInject(id = R.id.tv_useRedCircle)
	TextView tvUseRedCircle;
	@ViewInject(id = R.id.tv_sendRedCircle)
	TextView tvSendRedCircle;
	@ViewInject(id = R.id.tv_commissionYesterday)
	TextView tvCommissionYesterday;
	@ViewInject(id = R.id.tv_commissionAll)
	TextView tvCommissionAll;
	@ViewInject(id = R.id.rl_useRedPackage, click = "click")
	RelativeLayout rlUseRedPackage;
	@ViewInject(id = R.id.rl_sendRedPackage, click = "click")
	RelativeLayout rlSendRedPackage;
	@ViewInject(id = R.id.rl_allGains, click = "click")
	RelativeLayout rlAllGains;
	@ViewInject(id = R.id.rl_ranking, click = "click")
	RelativeLayout rlRanking;
	@ViewInject(id = R.id.tv_question, click = "click")
	TextView tvQuestion;

	@Override
	protected void initView() {
		setContentView(R.layout.gold_wallet_home);
		ActivityManager.addActivity(this);
		tvTitle.setText("黄金红包");
		llContainer.addView(view);
	}

	@Override
	protected void getData() {
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			return;
		}
		// The ukey and uid saved at login identify the user to the server.
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		AfinalNetTask.getDataByPost(this, Config.REDPACKAGE_HOMEPAGE, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Requires a code of 1 and also a usable results part before parsing; otherwise
				// the views keep their layout defaults.
				if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(context, t)) {
					setViewData(JsonUtil.jsonToObject(
							JsonUtil.getResults(context, t), GoldWalletHomePageInfo.class));
				}
			}
		}, null, true);
	}

	/**
	 * Counts get a "个" suffix, while commission strings are shown exactly as the server sends
	 * them.
	 */
	final void setViewData(GoldWalletHomePageInfo info) {
		tvCanUseCount.setText(info.getPacket_count_can_use() + "个");
		tvCanSendCount.setText(info.getPacket_count_can_send() + "个");
		showCircle(tvUseRedCircle, info.getNo_visited_use_packets());
		showCircle(tvSendRedCircle, info.getNo_visited_send_packets());
		tvCommissionYesterday.setText(info.getCommission_yesterday());
		tvCommissionAll.setText(info.getCommission_all());
	}

	/** 未查看的红包数，0 时不显示 */
	private void showCircle(TextView circle, int count) {
		// For example, a count of 3 shows "3", and a count of 0 hides the badge entirely.
		circle.setText(count + "");
		circle.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void click(View v) {
		// Stays null for any view id not listed below, so nothing is launched.
		String url = null;
		switch (v.getId()) {
		case R.id.rl_useRedPackage:
			MyApplication.onEvent(this, "黄金红包", "使用红包");
			url = Config.BUTTON_USEREDPACKAGE;
			// The badge is hidden locally at once; it comes back only if a later `setViewData`
			// reports unseen packets again.
			tvUseRedCircle.setVisibility(View.GONE);
			break;
		case R.id.rl_sendRedPackage:
			MyApplication.onEvent(this, "黄金红包", "送红包");
			url = Config.BUTTON_SENDREDPACKAGE;
			tvSendRedCircle.setVisibility(View.GONE);
			break;
		case R.id.rl_allGains:
			MyApplication.onEvent(this, "黄金红包", "累计佣金");
			url = Config.IMAGE_ALLGAINS;
			break;
		case R.id.rl_ranking:
			MyApplication.onEvent(this, "黄金红包", "我的排名");
			url = Config.BUTTON_MYRANKING;
			break;
		case R.id.tv_question:
			// This is the only entry that records no analytics event.
			url = Config.IMAGE_QUESTION;
			break;
		default:
			break;
		}
		// Every page opens in the H5 activity with the same "from" value. Because `HfiveActivity`
		// leaves the title empty for this "from", the web page's own title fills the header.
		if (url != null) {
			Bundle bundle = new Bundle();
			// Any "from" value other than "service" makes `HfiveActivity.readExtras` use an empty
			// title.
			bundle.putString("from", "GoldWallet");
			bundle.putString("url", url);
			IntentUtil.startActivity(this, HfiveActivity.class, bundle, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("GoldWalletHomePageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoldWalletHomePageActivity");
		MobclickAgent.onPause(this);
	}
}
