/*
 * Shows a two-button password dialog built from the login_pwd_newdialog layout. onCreate wires the
 * cancel and confirm buttons to onClick. onClick hands cancel to the DialogCancleInter and
 * confirm, with the entered password, to the TransSureInter. Both callbacks are stored by
 * setOkCancleListener and must be set before the user can press either button.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

public class HandPwdNewDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	private TextView content;
	private Button ok, cancle;
	private EditText etXpassword;
	private String titleContent;

	private TransSureInter dialogOk;
	private DialogCancleInter dialogCancle;

	public HandPwdNewDialog(Context context) {
		super(context);
		this.context = context;
	}

	public HandPwdNewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	public HandPwdNewDialog(Context context, int theme, String titleContent) {
		super(context, theme);
		this.context = context;
		this.titleContent = titleContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_pwd_newdialog);
		content = (TextView) findViewById(R.id.tv_dialogContent);
		cancle = (Button) findViewById(R.id.dialog_button_cancle);
		cancle.setOnClickListener(this);
		ok = (Button) findViewById(R.id.dialog_button_ok);
		ok.setOnClickListener(this);
		etXpassword = (EditText) findViewById(R.id.et_transPwd);
	}

	/**
	 * This works only after onCreate has found the content view; before that, content is null.
	 */
	public void setContent(String string) {
		content.setText(string);
	}

	public void setOkCancleListener(TransSureInter dialogOk,
			DialogCancleInter dialogCancle) {

		this.dialogOk = dialogOk;
		this.dialogCancle = dialogCancle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_cancle:
			dialogCancle.cancle();
			break;
		case R.id.dialog_button_ok:
			// Leading and trailing whitespace is removed before the text is passed on, so an
			// all-blank entry arrives as an empty string. Nothing here closes the dialog.
			dialogOk.sure(etXpassword.getText().toString().trim());
			break;
		}
	}

}
