package com.raltarel.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SellGoldActivity$2 implements TextWatcher {

	private final SellGoldActivity activity;

	 SellGoldActivity$2(SellGoldActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Only edits made while the grams field has focus recalculate the money; text set while it
		// is unfocused does not.
		if (activity.etSellGrams.hasFocus()) {
			activity.CalculationMoney();
		}

		// The clear button is shown and enabled only while the grams text is non-empty.
		if (!TextUtils.isEmpty(activity.etSellGrams.getText())) {
			activity.llClearGram.setEnabled(true);
			activity.llClearGram.setVisibility(View.VISIBLE);
		} else {
			activity.llClearGram.setEnabled(false);
			activity.llClearGram.setVisibility(View.INVISIBLE);
		}
	}
}
