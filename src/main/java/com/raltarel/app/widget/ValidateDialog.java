/*
 * A dialog for entering an SMS code. On creation it shows the phone tail given to the constructor
 * and sends both button clicks to onClick. Confirm trims the typed code and hands it to exactly
 * one listener, preferring commitInter over dialogOk. Cancel calls the cancel listener. The dialog
 * never dismisses itself, so the listeners decide when it closes.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

/**
 * 绑卡短信验证码输入框。显示验证码发往的手机尾号，“确定”把输入的验证码交给
 * buttonCommitListener 设的监听（没设时交给 setOkCancleListener 的确定监听），“取消”走取消监听。
 */
public class ValidateDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept from the constructor until onCreate puts it into the message text.
	 */
	private String phoneTail;
	private EditText etCode;
	private TransSureInter dialogOk;
	private DialogCancleInter dialogCancle;
	private TransSureInter commitInter;

	public ValidateDialog(Context context, int theme, String phoneTail) {
		super(context, theme);
		this.phoneTail = phoneTail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_dialog);
		((TextView) findViewById(R.id.tv_validatePhone)).setText("验证码已发送至尾号" + phoneTail + "的手机");
		// Read only when confirm is pressed. The views exist only after onCreate, so listeners can
		// be set before show(), but clicks need the dialog to have been shown.
		etCode = (EditText) findViewById(R.id.et_validateCode);
		findViewById(R.id.bt_validateCommit).setOnClickListener(this);
		findViewById(R.id.bt_validateCancel).setOnClickListener(this);
	}

	public void setOkCancleListener(TransSureInter dialogOk, DialogCancleInter dialogCancle) {
		this.dialogOk = dialogOk;
		this.dialogCancle = dialogCancle;
	}

	public void buttonCommitListener(TransSureInter commitInter) {
		this.commitInter = commitInter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_validateCommit:
			// Surrounding spaces are removed. An empty code is still passed on, so the listener
			// has to check it.
			String code = etCode.getText().toString().trim();
			// When both listeners are set, only commitInter receives the code.
			if (commitInter != null) {
				commitInter.sure(code);
			} else if (dialogOk != null) {
				dialogOk.sure(code);
			}
			break;
		case R.id.bt_validateCancel:
			// With no cancel listener, the cancel button does nothing.
			if (dialogCancle != null) {
				dialogCancle.cancle();
			}
			break;
		}
	}
}
