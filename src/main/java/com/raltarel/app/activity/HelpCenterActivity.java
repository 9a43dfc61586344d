/*
 * Specializes the H5 page by overriding `readExtras`, which `HfiveActivity.initView` calls before
 * it sets the header and before `getData` loads the page. A "msgInfo" extra takes precedence, and
 * otherwise "from" picks a fixed URL and title. A non-empty "qution_title" replaces whatever title
 * was chosen. For "wfc" only, a receiver closes this page when the `Constant.CLOSE_ACTIVITY`
 * broadcast arrives.
 */
package com.raltarel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.raltarel.app.bean.MsgCenterInfo;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;

/**
 * 帮助中心：网页，地址由调用方的 "url" 给出，没有时按 "from" 取固定页面；
 * 消息中心传 "msgInfo"，金价页传 "qution_title" 作标题
 */
public class HelpCenterActivity extends HfiveActivity {

	/**
	 * Non-null only when "from" was "wfc", which is why `onDestroy` checks it.
	 */
	private BroadcastReceiver closeReceiver;

	@Override
	protected void readExtras() {
		// The parent fills `from`, `url` and `title` from the extras first; the branches below
		// overwrite them.
		super.readExtras();
		MsgCenterInfo msgInfo = (MsgCenterInfo) getIntent().getSerializableExtra("msgInfo");
		if (msgInfo != null) {
			url = msgInfo.getUrl();
			title = msgInfo.getTitle();
		} else if (TextUtils.isEmpty(from) || "customHelp".equals(from)) {
			url = Config.HELP_CENTER;
			title = "帮助中心";
		} else if ("wfc".equals(from)) {
			// 微财富登录成功后 JsToJava 发关闭广播，登录页和本页一起关闭
			url = Config.WCF_LOGIN;
			title = "微财富登录";
			closeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					finish();
				}
			};
			// Registered inside `readExtras`, so it is active from `initView` until `onDestroy`
			// unregisters it.
			registerReceiver(closeReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));
		} else if ("rule_have".equals(from)) {
			url = Config.AWARD_HAVE;
			title = "邀请规则";
		} else if ("QG_DETAIL".equals(from)) {
			url = Config.QG_DETAIL;
			title = "起购金额";
		} else if ("startTime".equals(from)) {
			url = Config.SY_SURE;
			title = "收益确认";
		} else if ("INTRODUCE".equals(from)) {
			// Only the title changes here; the URL from the "url" extra is kept. Any other unknown
			// "from" keeps both the parent's URL and its title.
			title = "产品介绍";
		}
		// Checked last, so it overrides every branch above, including a title taken from
		// `msgInfo`.
		String qutionTitle = getIntent().getStringExtra("qution_title");
		if (!TextUtils.isEmpty(qutionTitle)) {
			title = qutionTitle;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when a receiver was actually registered.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}
}
