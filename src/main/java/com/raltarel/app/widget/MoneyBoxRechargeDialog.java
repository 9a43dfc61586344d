/*
 * Shows a one-button notice from the moneybox_recharge_dialog layout. It replaces the layout's
 * text with textFlag when that string is not empty, and reports the button press through the
 * DialogCancleInter set by setOkCancleListener.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.StrUtil;

public class MoneyBoxRechargeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button llOk;

	Context context;

	private DialogCancleInter dialogCancle;

	private String textFlag;

	private TextView tvText;

	public MoneyBoxRechargeDialog(Context context, int theme, String textFlag) {
		super(context, theme);
		this.context = context;
		this.textFlag = textFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneybox_recharge_dialog);
		llOk = (Button) findViewById(R.id.bt_transOk);
		llOk.setOnClickListener(this);
		tvText = (TextView) findViewById(R.id.tv_text);
		// When StrUtil.isEmpty reports textFlag as empty, the layout's own text stays.
		if (!StrUtil.isEmpty(textFlag)) {
			tvText.setText(textFlag);
		}

	}

	public void setOkCancleListener(DialogCancleInter dialogCancle) {
		this.dialogCancle = dialogCancle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_transOk:
			// The only button reports through cancle(), so the listener must be set before the
			// button is tapped.
			dialogCancle.cancle();
			break;
		}
	}

}
