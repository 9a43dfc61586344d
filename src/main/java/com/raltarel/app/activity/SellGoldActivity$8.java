package com.raltarel.app.activity;

import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class SellGoldActivity$8 extends HttpCallBack {

	private final SellGoldActivity activity;

	SellGoldActivity$8(SellGoldActivity sellGoldActivity) {
		this.activity = sellGoldActivity;
	}

	@Override
	public void onSuccess(String result) {
		if (JsonUtil.getCode(result) == 1) {
			// getCloseData runs on code 1 even if the results check below fails.
			activity.getCloseData();
			if (JsonUtil.checkedResults(activity, result)) {
				// releaseTime and the tvDaoAcount label get the same results string.
				activity.releaseTime = JsonUtil.getResults(activity, result);
				String data = JsonUtil.getResults(activity, result);
				activity.tvDaoAcount.setText(data);
				activity.reStartGetGoldPrice(0);
			}
		}
	}
}
