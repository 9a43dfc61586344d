package com.raltarel.app.activity;

import android.view.View;

class SellGoldActivity$3 implements View.OnFocusChangeListener {

	 SellGoldActivity$3(SellGoldActivity sellGoldActivity) {
		activity = sellGoldActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus calls sellGold; losing focus does nothing.
		if (hasFocus) {
			activity.sellGold();
		}

	}

	private final SellGoldActivity activity;
}
