package com.raltarel.app.activity;

import com.raltarel.app.MyApplication;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.widget.GoldPriceChangeDialog;
import com.umeng.a.g;

/**
 * 卖金浮层
 * 
 */
class SellGoldActivity$16 implements DialogCancleInter {

	private final SellGoldActivity activity;

	private final GoldPriceChangeDialog goldPriceChangeDialog;

	 SellGoldActivity$16(SellGoldActivity activity, GoldPriceChangeDialog goldPriceChangeDialog) {
		this.activity = activity;
		this.goldPriceChangeDialog = goldPriceChangeDialog;
	}

	/**
	 * Confirming the price-change dialog adopts the dialog's current gold price, then resubmits
	 * the sale with the saved transaction password.
	 */
	@Override
	public void cancle() {
		goldPriceChangeDialog.cancel();
		// This must precede goSell so the order uses the new price.
		activity.currentPrice = Double.parseDouble(activity.sellGoldPriceChangeDialogParameterInfo.getCurrentGoldPrice());
		g.onEvent(activity, "34601");
		MyApplication.onEvent(activity, "卖金波动浮层", "确认");
		activity.goSell(activity.transPwd_save, true);
		
	}
}
