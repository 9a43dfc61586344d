// Stand-in for the Tencent QQ open SDK: opens a QQ chat only when the QQ app is installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** 打开与该 QQ 号的会话；未安装 QQ 时返回 -1 */
	public int startWPAConversation(Activity activity, String uin, String message) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
		if (intent == null)
			return -1;
		intent.putExtra("uin", uin);
		activity.startActivity(intent);
		return 0;
	}
}
