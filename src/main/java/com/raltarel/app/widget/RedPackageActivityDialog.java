/*
 * Shows a centered dialog whose clickable background is a caller-supplied bitmap, with one line of
 * text over it. Tapping the background calls the sure callback and tapping the close label calls
 * the cancel callback. The constructor only stores the text and bitmap, and onCreate applies them
 * once the layout is inflated.
 */
package com.raltarel.app.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;

public class RedPackageActivityDialog extends Dialog implements OnClickListener{
	Context context;
	private DialogSureInter dialogSureInter;
	private DialogCancleInter dialogCancle;
	private TextView tvClose;
	private TextView tvText;
	private RelativeLayout rlDialog;
	private String text;
	private Bitmap bitmap;

	public RedPackageActivityDialog(Context context,int themeResId,String text,Bitmap bitmap) {
		super(context, themeResId);
		this.text=text;
		this.bitmap=bitmap;
	}

	@TargetApi(16)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpackage_dialog);
		getWindow().setGravity(Gravity.CENTER);
		rlDialog = (RelativeLayout) this.findViewById(R.id.rl_dialog);
		rlDialog.setOnClickListener(this);
		tvText = (TextView) this.findViewById(R.id.tv_text);
		tvClose = (TextView) this.findViewById(R.id.tv_close);
		tvClose.setOnClickListener(this);
		tvText.setText(text);
		// setBackground exists only from API 16 (Jelly Bean), so older devices fall back to the
		// deprecated setBackgroundDrawable. This is why onCreate carries @TargetApi(16) and
		// suppresses deprecation warnings.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			rlDialog.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}else{
			rlDialog.setBackground(new BitmapDrawable(bitmap));
		}
	}
	
	/**
	 * onClick invokes both callbacks directly, so both must be registered before the dialog is
	 * shown.
	 */
	public void setOkCancleListener(DialogSureInter dialogSureInter,DialogCancleInter dialogCancle){
		this.dialogSureInter = dialogSureInter;
		this.dialogCancle = dialogCancle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The whole background layout is the confirm target, not a separate button.
		case R.id.rl_dialog:
			dialogSureInter.sure();
			break;
		case R.id.tv_close:
			dialogCancle.cancle();
			break;

		default:
			break;
		}
	}
}
