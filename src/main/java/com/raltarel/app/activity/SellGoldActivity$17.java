package com.raltarel.app.activity;

import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class SellGoldActivity$17 extends HttpCallBack {

	private final SellGoldActivity activity;

	SellGoldActivity$17(SellGoldActivity sellGoldActivity) {
		this.activity = sellGoldActivity;
	}

	@Override
	public void onSuccess(String result) {
		// Only code -4 opens the popup with the server message; other codes are ignored.
		if (JsonUtil.getCode(result) == -4) {
			activity.initPopupWindow(JsonUtil.getMessage(result));
		}
	}
}
