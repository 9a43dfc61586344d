/*
 * Bottom-sheet chooser between two sell destinations, a bank row and a recharge row, each showing
 * a caller-supplied value string and a check mark. The initial mark comes from the shared
 * Constant.SELL_METHOD. Tapping a row moves the mark and fires that row's callback, and the cancel
 * label fires its own callback. The dialog never writes SELL_METHOD, so recording the choice is
 * left to the callbacks.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.Constant;

public class SellMethodDialog extends Dialog implements OnClickListener{
	private TextView tvCancle;
	private TextView tvOk;
	private RelativeLayout payByBankclick;
	private RelativeLayout payByRechargeclick;
	private ImageView selectOne;
	private ImageView selectTwo;
	private LinearLayout selectCancle;
	private TextView payByBankvalue,payByRechargevalue;
	private DialogCancleInter payByBankListener,payByRechargeListener;
	private DialogCancleInter selectpaymethodok,selectpaymethodcancle;
	
	Context context;
	private String recharge;
	private String payByBankValue,payByRechargeValue;
	public SellMethodDialog(Context context) {
		super(context);
	}

	public SellMethodDialog(Context context,int themeResId,String payByBankValue,String payByRechargeValue) {
		super(context, themeResId);
		this.context=context;
		this.payByBankValue=payByBankValue;
		this.payByRechargeValue=payByRechargeValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_methoddialog);
        // Window setup: dim the activity behind at half strength, anchor the dialog to the bottom
        // edge, and stretch it to full width with content height. The attributes object is edited
        // in place and written back with setAttributes so the size takes effect.
        Window win = this.getWindow();
        LayoutParams params = win.getAttributes();
        params.dimAmount = 0.5f;
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setGravity(Gravity.BOTTOM);
		params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

		payByBankvalue=(TextView) this.findViewById(R.id.tv_paybybank);
		payByRechargevalue=(TextView) this.findViewById(R.id.tv_paybyrecharge);
		payByBankclick=(RelativeLayout) this.findViewById(R.id.rv_paybybank);
		payByRechargeclick=(RelativeLayout) this.findViewById(R.id.rv_paybyrecharge);
		tvCancle = (TextView) this.findViewById(R.id.tv_cancle);
		selectOne=(ImageView) this.findViewById(R.id.iv_selected_one);
		selectOne.setVisibility(View.VISIBLE);
		selectTwo=(ImageView) this.findViewById(R.id.iv_selected_two);
		selectTwo.setVisibility(View.GONE);
		// SELL_METHOD is global state read at creation. A value of 1 marks the recharge row and
		// any other value marks the bank row, so reopening the dialog reflects whatever another
		// screen last stored.
		if(Constant.SELL_METHOD==1){
			selectOne.setVisibility(View.GONE);
			selectTwo.setVisibility(View.VISIBLE);
		}else{
			selectOne.setVisibility(View.VISIBLE);
			selectTwo.setVisibility(View.GONE);
		}

		payByBankclick.setOnClickListener(this);
		payByRechargeclick.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		
		// The two value strings are shown exactly as passed to the four-argument constructor. The
		// one-argument constructor leaves them null.
		payByBankvalue.setText(payByBankValue);
		payByRechargevalue.setText(payByRechargeValue);
	}
	
	/**
	 * Row callbacks reuse DialogCancleInter, and its cancle() method is invoked as the selection
	 * notification.
	 */
	public void selectPayByBankListener(DialogCancleInter payByBankListener){
		this.payByBankListener=payByBankListener;
	}
	
	public void selectPayByRechargeListener(DialogCancleInter payByRechargeListener){
		this.payByRechargeListener=payByRechargeListener;
	}
	
	public void setcancleListener(DialogCancleInter selectpaymethodcancle){
		this.selectpaymethodcancle=selectpaymethodcancle;
	}
	
	/**
	 * A row tap updates the check marks before notifying. The row listeners and the cancel
	 * listener are called directly, so all three must be set before the dialog is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_paybybank:
			selectOne.setVisibility(View.VISIBLE);
			selectTwo.setVisibility(View.GONE);
			payByBankListener.cancle();
			break;
		case R.id.tv_cancle:
			selectpaymethodcancle.cancle();
			break;
		case R.id.rv_paybyrecharge:
			selectOne.setVisibility(View.GONE);
			selectTwo.setVisibility(View.VISIBLE);
			payByRechargeListener.cancle();
			break;
		default:
			break;
		}
	}
}
