/*
 * Shows a bottom sheet for choosing between bank card and balance payment. On opening, the shared
 * static Constant.PAY_METHOD decides which check mark shows; unable == 1 forces it to 1 and greys
 * out the balance row. bandCard "false" relabels the bank row, and bandButOnlyBalancePay "true"
 * greys out the bank row. Tapping a row moves the check mark and calls that row's
 * DialogCancleInter. Tapping a row does not write PAY_METHOD.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.Constant;

//付款 pop
public class PayMethodDialog extends Dialog implements View.OnClickListener {

	Context context;
	private String payByBankValue;
	private String payByRechargeValue;
	private TextView payByBank;
	private TextView payByRecharge;
	private RelativeLayout payByBankclick;
	private RelativeLayout payByRechargeclick;
	private LinearLayout selectCancle;
	private DialogCancleInter selectpaymethodcancle;
	private DialogCancleInter payByBankListener;
	private DialogCancleInter payByRechargeListener;
	/**
	 * 1 disables the balance row and sets the global method to bank card; other values leave both
	 * rows enabled.
	 */
	private int unable;
	private ImageView selectOne;
	private ImageView selectTwo;
	private TextView tvCancle;
	private TextView tvOk;
	/**
	 * Compared only with "true"; any other value or null leaves the bank row usable.
	 */
	private String bandButOnlyBalancePay;
	/**
	 * Compared only with "false"; null (the first constructor) skips the bank-row relabel.
	 */
	private String bandCard;
	
	public PayMethodDialog(Context context, int theme,
			String payByBankValue, String payByRechargeValue, int unable) {
		super(context, theme);
		this.context = context;
		this.payByBankValue = payByBankValue;
		this.payByRechargeValue = payByRechargeValue;
		this.unable = unable;
	}
	public PayMethodDialog(Context context, int theme,
			String payByBankValue, String payByRechargeValue, int unable, String canBand, String bandButOnlyBalancePay) {
		super(context, theme);
		this.context = context;
		this.payByBankValue = payByBankValue;
		this.payByRechargeValue = payByRechargeValue;
		this.unable = unable;
		this.bandCard = canBand;
		this.bandButOnlyBalancePay = bandButOnlyBalancePay;
	}
	
	public PayMethodDialog(Context context, int theme,
			String payByBankValue, String payByRechargeValue, int unable, String canBand) {
		super(context, theme);
		this.context = context;
		this.payByBankValue = payByBankValue;
		this.payByRechargeValue = payByRechargeValue;
		this.unable = unable;
		this.bandCard = canBand;
	}
	
	public PayMethodDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_methoddialog);
		
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Dims the content behind to 50%, pins the sheet to the bottom edge and makes it full
		// width.
		wl.dimAmount = 0.5f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.BOTTOM);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		
		payByBank = (TextView) findViewById(R.id.tv_paybybank);
		payByRecharge = (TextView) findViewById(R.id.tv_paybyrecharge);
		payByBankclick = (RelativeLayout) findViewById(R.id.rv_paybybank);
		payByRechargeclick = (RelativeLayout) findViewById(R.id.rv_paybyrecharge);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		selectOne = (ImageView) findViewById(R.id.iv_selected_one);
		// Overwritten at the end of onCreate by the PAY_METHOD check.
		selectOne.setVisibility(View.VISIBLE);
		selectTwo = (ImageView) findViewById(R.id.iv_selected_two);
		selectTwo.setVisibility(View.GONE);
		payByBankclick.setOnClickListener(this);
		payByRechargeclick.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
		payByBank.setText(payByBankValue);
		payByRecharge.setText(payByRechargeValue);
		
		if (bandCard != null) {
			if (bandCard.equals("false")) {
				//未绑卡
				payByBank.setText("去绑卡");
			} else {
				//已绑卡
				if ("true".equals(bandButOnlyBalancePay)) {
					payByBank.setText("支付金额超过银行限额，只可使用存钱罐支付");
					// Must come after setOnClickListener, which makes the view clickable again;
					// the disabled row then sends no click.
					payByBankclick.setClickable(false);
					payByBank.setTextColor(Color.rgb(140, 140, 140));
				}
			}
		}
		
		
		
		if (unable == 1) {//此时不能选择余额支付
			// Writes the app-wide static, so the forced bank selection stays for any later reader
			// of Constant.PAY_METHOD.
			Constant.PAY_METHOD = 1;
			payByRechargeclick.setClickable(false);
			payByRecharge.setTextColor(Color.rgb(140, 140, 140));
		}
		
		// Any value other than 1, including a default 0, shows balance as selected.
		if (Constant.PAY_METHOD == 1) {//选中银行卡支付
			selectOne.setVisibility(View.VISIBLE);
			selectTwo.setVisibility(View.GONE);
		} else {
			selectOne.setVisibility(View.GONE);
			selectTwo.setVisibility(View.VISIBLE);
		}
		
	}

	//选择支付方式---银行卡支付
	public void selectPayByBankListener(DialogCancleInter cancelTransfer) {
		// The chosen-method callbacks reuse DialogCancleInter, so selection is signalled through
		// its cancle() method.
		this.payByBankListener = cancelTransfer;
	}
	
	//选择支付方式---余额支付
	public void selectPayByRechargeListener(DialogCancleInter cancelTransfer) {
		this.payByRechargeListener = cancelTransfer;
	}
	
	//点击取消
	public void setcancleListener(DialogCancleInter cancelTransfer) {
		this.selectpaymethodcancle = cancelTransfer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			// This and the two row listeners must be set before the rows are tapped, as onClick
			// calls them directly.
			selectpaymethodcancle.cancle();
			break;
		case R.id.rv_paybybank://银行卡支付
			selectOne.setVisibility(View.VISIBLE);
			selectTwo.setVisibility(View.GONE);
			payByBankListener.cancle();
			break;
		case R.id.rv_paybyrecharge://余额支付
			selectOne.setVisibility(View.GONE);
			selectTwo.setVisibility(View.VISIBLE);
			payByRechargeListener.cancle();
			break;
		}
		
	}

}
