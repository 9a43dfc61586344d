/*
 * Two-button confirm dialog whose cancel and OK buttons each forward their tap to the matching
 * callback from setOkCancleListener. onCreate inflates the layout and wires both buttons. The
 * callbacks are invoked directly, so they must be registered before the dialog is shown.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;

public class SavePictureToPhone extends Dialog implements OnClickListener{
	private Button cancle;
	private Button ok;
	private DialogSureInter dialogOk;
	private DialogCancleInter dialogCancle;
	Context context;

	public SavePictureToPhone(Context context,int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_picture_to_phone);
		cancle = (Button) findViewById(R.id.dialog_button_cancle);
		cancle.setOnClickListener(this);
		ok = (Button) findViewById(R.id.dialog_button_ok);
		ok.setOnClickListener(this);
	}
	
	public void setOkCancleListener(DialogSureInter dialogOk,DialogCancleInter dialogCancle){
		this.dialogOk = dialogOk;
		this.dialogCancle = dialogCancle;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Taps from any other view reach default and are ignored.
		switch (v.getId()) {
		case R.id.dialog_button_cancle:
			dialogCancle.cancle();
			break;
		case R.id.dialog_button_ok:
			dialogOk.sure();
			break;

		default:
			break;
		}
	}
}
