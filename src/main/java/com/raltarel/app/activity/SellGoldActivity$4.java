package com.raltarel.app.activity;

import android.view.View;

import com.raltarel.app.bean.SlipInfo;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

// 获取暖心提示
class SellGoldActivity$4 extends HttpCallBack {

	private final SellGoldActivity activity;

	SellGoldActivity$4(SellGoldActivity sellGoldActivity) {
		this.activity = sellGoldActivity;
	}

	@Override
	public void onSuccess(String result) {
		// Code 1 shows the tip bar; any other code hides it.
		if (JsonUtil.getCode(result) == 1) {
			activity.llSlip.setVisibility(View.VISIBLE);
			// If the results check fails, the bar stays visible with its previous text and link.
			if (JsonUtil.checkedResults(activity, result)) {
				SlipInfo slipInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), SlipInfo.class);
				// 1 text 2 URL
				activity.tvSlipText.setText(slipInfo.getContent());
				activity.slip_goto = slipInfo.getGoto_url();
			}
		} else {
			activity.llSlip.setVisibility(View.GONE);
		}
	}
}
