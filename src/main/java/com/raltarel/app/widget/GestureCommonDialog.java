/*
 * Shows a one-button message dialog. The constructors store the texts, onCreate inflates
 * gesture_dialog and fills in the message and button label, and a tap on the button goes to the
 * DialogSureInter given to setOkCancleListener. Views exist only once onCreate has run, so
 * setContent must come after it.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;

public class GestureCommonDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	private TextView content;
	private Button ok;
	private String titleContent;
	private String leftBtn;
	private String rightBtn;

	private DialogSureInter dialogOk;
	private DialogCancleInter dialogCancle;

	public GestureCommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GestureCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	public GestureCommonDialog(Context context, int theme, String titleContent,
			String leftBtn, String rightBtn) {
		super(context, theme);
		this.context = context;
		this.titleContent = titleContent;
		this.leftBtn = leftBtn;
		this.rightBtn = rightBtn;
	}

	public GestureCommonDialog(Context context, int theme, String titleContent) {
		super(context, theme);
		this.context = context;
		this.titleContent = titleContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_dialog);
		content = (TextView) findViewById(R.id.tv_content);
		ok = (Button) findViewById(R.id.dialog_button_ok);
		ok.setOnClickListener(this);

		// An empty or null titleContent keeps the message text from the layout.
		if (!TextUtils.isEmpty(titleContent)) {
			content.setText(titleContent);
		}
		// The button is relabelled with rightBtn only when leftBtn and rightBtn are both
		// non-empty, and only the three-string constructor sets them.
		if (TextUtils.isEmpty(leftBtn) || TextUtils.isEmpty(rightBtn)) {

		} else {
			ok.setText(rightBtn);
		}
	}

	public void setContent(String string) {
		content.setText(string);
	}

	public void setOkCancleListener(DialogSureInter dialogOk) {
		this.dialogOk = dialogOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			// Nothing but setOkCancleListener assigns dialogOk, so it must be set before the
			// button can be tapped.
			dialogOk.sure();
			break;
		}
	}

}
