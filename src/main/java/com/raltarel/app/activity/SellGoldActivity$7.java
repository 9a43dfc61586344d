package com.raltarel.app.activity;

import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class SellGoldActivity$7 extends HttpCallBack {

	private final SellGoldActivity activity;

	SellGoldActivity$7(SellGoldActivity sellGoldActivity) {
		this.activity = sellGoldActivity;
	}

	@Override
	public void onSuccess(String result) {
		if (JsonUtil.getCode(result) == 1) {
			activity.userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity.context, result), UserInfo.class);
			// bandCard holds the strings "true" or "false", not a boolean. It is set only when the
			// code is 1.
			if (activity.userInfo.getIs_binding().equals("1")) {
				activity.bandCard = "true";// 已绑卡
			} else {
				activity.bandCard = "false";// 没绑卡
			}
		}
	}

}
