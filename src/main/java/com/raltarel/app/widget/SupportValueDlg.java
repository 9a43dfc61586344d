/*
 * A dialog that sets its layout when created and dismisses itself when its single button is
 * pressed. The theme is passed straight to Dialog.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raltarel.app.R;

/**
 * 保价说明，点“我知道了”关闭
 */
public class SupportValueDlg extends Dialog {

	public SupportValueDlg(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set only in onCreate, so the button lookup below has views to find
		// only once the dialog is being shown.
		setContentView(R.layout.support_value_dlg);
		findViewById(R.id.bt_supportValueOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
