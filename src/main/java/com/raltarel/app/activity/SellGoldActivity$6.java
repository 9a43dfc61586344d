package com.raltarel.app.activity;

import com.raltarel.app.bean.FreeInfo;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;

class SellGoldActivity$6 extends HttpCallBack {

	private final SellGoldActivity activity;

	SellGoldActivity$6(SellGoldActivity sellGoldActivity) {
		this.activity = sellGoldActivity;
	}

	@Override
	public void onSuccess(String result) {
		int code = JsonUtil.getCode(result);
		if (code == 1) {
			if (JsonUtil.checkedResults(activity, result)) {
				activity.freeInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), FreeInfo.class);
				// The fee proportion comes from the fee info's sell field. It stays unchanged
				// unless the code is 1 and the results check passes.
				activity.feeProportion = StrUtil.strToDouble(activity.freeInfo.getSell());
			}
		}
	}
}
