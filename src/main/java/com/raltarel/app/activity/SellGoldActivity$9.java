package com.raltarel.app.activity;

import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.widget.PromptDialog;

class SellGoldActivity$9 implements TransSureInter {

	private final SellGoldActivity activity;

	private final PromptDialog promptDialog;

	 SellGoldActivity$9(SellGoldActivity sellGoldActivity, PromptDialog promptDialog1) {
		this.activity = sellGoldActivity;
		this.promptDialog = promptDialog1;
	}

	@Override
	public void sure(String key) {
		promptDialog.cancel();
	}
}
