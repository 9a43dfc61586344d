/*
 * Bridge object for a WebView: the methods marked @JavascriptInterface can be called from page
 * script. A login notice saves the user, raises the login and refresh flags, and broadcasts a
 * close request. productList broadcasts a tab change and finishes the activity with result 20.
 */
package com.raltarel.app.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.raltarel.app.bean.LoginInfo;

public class JsToJava {
	private Activity context;

	public JsToJava(Activity context) {
		this.context = context;
	}

	/**
	 * js通知安卓登录成功，把结果给安卓
	 * 
	 * @param params
	 */
	@JavascriptInterface
	public void appWeicaifuLoginNotice(String params) {

		LoginInfo info = JsonUtil.jsonToObject(params,
				LoginInfo.class);
		// The source is set to 1 before saving so that saveUserInfo stores it together with uid
		// and ukey.
		info.setuFrom(1);
		ExpandShareUtil.saveUserInfo(context, info);
		ExpandShareUtil.saveUserName(context, info.getUserName());
		ExpandShareUtil.updateLoginStatus(context, true);
		ExpandShareUtil.upateRefreshMeFlag(context, true);
		ExpandShareUtil.upateRefresTotalFlag(context, true);

		// 登录成功给提示
		ToastUtil.showToast(context, "登录成功");
		// 发送广播关闭页面
		Intent intent = new Intent(Constant.CLOSE_ACTIVITY);
		// Receivers registered for CLOSE_ACTIVITY use this to close their screens after login.
		context.sendBroadcast(intent);

	}

	/**
	 * 跳转到产品页
	 */
	@JavascriptInterface
	public void productList() {
		// The broadcast goes out before finish. Result code 20 reaches the starting activity
		// through onActivityResult.
		sendBroadCast2();
		context.setResult(20);
		context.finish();
	}

	/**
	 * 发送广播更新红包tab
	 */
	private void sendBroadCast2() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.REDPACKAGE_CHANGE_TAB");
		context.sendBroadcast(intent);
	}
}
