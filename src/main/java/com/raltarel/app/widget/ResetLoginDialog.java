/*
 * Single-button notice dialog: a message line plus an OK button whose tap is forwarded to the sure
 * callback. The message can come from the three-argument constructor, which onCreate applies only
 * when it is non-empty. It can also be replaced later through setContent.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogSureInter;

public class ResetLoginDialog extends Dialog implements OnClickListener{
	private TextView content;
	private Button ok;
	private DialogSureInter dialogOk;
	Context context;
	private String titleContent;
	public ResetLoginDialog(Context context) {
		super(context);
		this.context=context;
	}

	public ResetLoginDialog(Context context,int themeResId) {
		super(context, themeResId);
		this.context=context;
	}
	public ResetLoginDialog(Context context,int themeResId,String titleContent) {
		super(context, themeResId);
		this.context=context;
		this.titleContent=titleContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_login_dialog);
		content = (TextView) findViewById(R.id.tv_dialogContent);
		ok = (Button) findViewById(R.id.dialog_button_ok);
		ok.setOnClickListener(this);
		// A null or empty titleContent keeps whatever text the layout itself defines.
		if(!TextUtils.isEmpty(titleContent)){
			content.setText(titleContent);
		}
	}
	
	/**
	 * content is looked up in onCreate, so this only works once the dialog has been created, for
	 * example after show().
	 */
	public void setContent(String text){
		content.setText(text);
	}
	
	/**
	 * Only the confirm callback is taken here. onClick calls it directly, so it must be set before
	 * the OK button can be tapped.
	 */
	public void setOkCancleListener(DialogSureInter dialogOk){
		this.dialogOk = dialogOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			dialogOk.sure();
			break;

		default:
			break;
		}
	}
}
