package com.raltarel.app.activity;

import android.widget.PopupWindow;

import com.raltarel.app.R;

class SellGoldActivity$18 implements PopupWindow.OnDismissListener {

	private final SellGoldActivity activity;

	SellGoldActivity$18(SellGoldActivity sellGoldActivity) {
		activity = sellGoldActivity;
	}

	@Override
	public void onDismiss() {
		// Dismissing the popup closes the whole activity with the right-slide exit animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
