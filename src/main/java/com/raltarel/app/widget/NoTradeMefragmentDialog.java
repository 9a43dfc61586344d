/*
 * Shows a two-button confirm dialog that passes each tap to the listener pair given through
 * setOkCancleListener. onCreate inflates the layout and wires the close area, OK and cancel to
 * onClick. onClick forwards only OK, to sure(), and cancel, to cancle(). Both listeners must be
 * set before the user taps a button.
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
import com.raltarel.app.interfaces.DialogSureInter;

public class NoTradeMefragmentDialog extends Dialog implements View.OnClickListener {

	Context context;
	private LinearLayout llClose;
	/**公告标题及文字内容 */
	private TextView tvTitle;
	/**公告文字内容*/
	private TextView tvOneText;
	/**公告文字内容*/
	private TextView tvTwoText;
	/**确定*/
	private Button llOk;
	/**取消*/
	private Button llCancle;
	private String textFlag;
	private DialogSureInter dialogOk;
	private DialogCancleInter dialogCancle;
	
	public NoTradeMefragmentDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NoTradeMefragmentDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * textFlag is only stored; nothing in this class reads it.
	 */
	public NoTradeMefragmentDialog(Context context, int theme, String textFlag) {
		super(context, theme);
		this.context = context;
		this.textFlag = textFlag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notmefragmentdialog);
		
		llClose = (LinearLayout) findViewById(R.id.ll_close);
		llClose.setOnClickListener(this);
		llOk = (Button) findViewById(R.id.dialog_button_ok);
		llOk.setOnClickListener(this);
		llCancle = (Button) findViewById(R.id.dialog_button_cancle);
		llCancle.setOnClickListener(this);
		// tvTitle is looked up but no text is set on it here, so it shows the layout's own text.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
	}

	public void setOkCancleListener(DialogSureInter dialog,
			DialogCancleInter dialogCancel) {
		this.dialogOk = dialog;
		this.dialogCancle = dialogCancel;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_cancle:
			dialogCancle.cancle();
			break;
		case R.id.dialog_button_ok:
			dialogOk.sure();
			break;
		}
	}

}
