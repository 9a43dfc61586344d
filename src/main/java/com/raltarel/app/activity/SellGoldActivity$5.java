package com.raltarel.app.activity;

import android.text.TextUtils;

import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;

// 刷新
class SellGoldActivity$5 extends HttpCallBack {

	private final SellGoldActivity activity;
	/**
	 * A value of 1 adds a success toast; other values refresh silently.
	 */
	private final int refreshFlag;

	SellGoldActivity$5(SellGoldActivity sellGoldActivity, int i) {
		this.activity = sellGoldActivity;
		this.refreshFlag = i;
	}

	@Override
	public void onSuccess(String result) {
		// The refresh indicator stops on every response code, and onFailure stops it too.
		activity.stopRefresh();
		if (JsonUtil.getCode(result) == 1) {
			if (JsonUtil.checkedResults(activity, result)) {
				GoldPriceInfo vo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), GoldPriceInfo.class);
				// An empty sell price sets the price to 0.00 instead of parsing it.
				if (!TextUtils.isEmpty(vo.getSell())) {
					activity.currentPrice = StrUtil.strToDouble(vo.getSell());
				} else {
					activity.currentPrice = 0.00;
				}
				// Both inputs are cleared whenever a new price arrives.
				activity.etSellGrams.setText("");
				activity.etSellMoney.setText("");
				activity.tvUserName.setText("最新金价：" + vo.getSell() + "元/克");
				activity.setViewData();
				activity.setViewHint();
				if (refreshFlag == 1) {
					ToastUtil.showToast(activity, "刷新成功");
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String msg) {
		super.onFailure(error, statusCode, msg);
		activity.stopRefresh();
	}

}
