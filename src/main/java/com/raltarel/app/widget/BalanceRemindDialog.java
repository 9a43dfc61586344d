/*
 * Shows a balance reminder dialog with a message, a close area and a confirm button. A non-empty
 * textFlag passed to the constructor replaces the message text from the layout. The caller
 * registers callbacks through setOkCancleListener. Tapping the confirm button or the close area
 * calls the same cancel callback.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.util.StrUtil;

public class BalanceRemindDialog extends Dialog implements View.OnClickListener {
	Context context;
	private LinearLayout llClose;
	private Button llOk;
	private String textFlag;
	private TextView tvOneText, tvTwoText, tvTitle;
	private TransSureInter dialogOk;
	private DialogCancleInter dialogCancle;
	

	public BalanceRemindDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BalanceRemindDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * textFlag is only shown when it is non-empty. Otherwise tvOneText keeps the text set in
	 * balanceremind_dialog.
	 */
	public BalanceRemindDialog(Context context, int theme, String textFlag) {
		super(context, theme);
		this.context = context;
		this.textFlag = textFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balanceremind_dialog);
		llClose = (LinearLayout) findViewById(R.id.ll_close);
		llClose.setOnClickListener(this);
		llOk = (Button) findViewById(R.id.bt_transOk);
		llOk.setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvOneText = (TextView) findViewById(R.id.tv_oneText);
		// StrUtil.isEmpty decides whether the message is overridden, so passing an empty string
		// has the same effect as passing no message.
		if (!StrUtil.isEmpty(textFlag)) {
			tvOneText.setText(textFlag);
		}
	}

	/**
	 * This has to be called before the user taps either control, because onClick calls
	 * dialogCancle directly.
	 */
	public void setOkCancleListener(TransSureInter dialogOk,
			DialogCancleInter dialogCancle) {
		this.dialogOk = dialogOk;
		this.dialogCancle = dialogCancle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button and the close area both call dialogCancle.cancle(), so the caller
		// cannot tell them apart from the callback alone.
		case R.id.bt_transOk:
			dialogCancle.cancle();
			break;
		case R.id.ll_close:
			dialogCancle.cancle();
			break;
		default:
			break;
		}
	}

	

}
