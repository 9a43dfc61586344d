/*
 * Shows a confirmation dialog when the gold price has moved since an order was placed. It
 * recomputes grams or money at the current price and offers a re-order button and a pay/sell
 * button. The constructor decides which parameter object is filled. onCreate reads SellOrBuy and
 * comeFrom to choose rows, labels and arithmetic, and for buy orders it writes the recomputed
 * values back into the shared GoldPriceChangeDialogParameterInfo. Clicks go to the two callbacks
 * from setOkCancleListener.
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
import com.raltarel.app.bean.GoldPriceChangeDialogParameterInfo;
import com.raltarel.app.bean.SellGoldPriceChangeDialogParameterInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;

import java.text.DecimalFormat;

public class GoldPriceChangeDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	private TextView tvCurrentGoldPrice;
	private TextView tvOldGlodPrice;
	private TextView tvDiKouMoney;
	private LinearLayout llDiKouMoney;
	private LinearLayout llBuyByMoney;
	private TextView tvBuyByMoneyBuyGram;
	private TextView tvBuyByMoneyPayMoney;
	private LinearLayout llBuyByGram;
	private TextView tvBuyByGramPayMoney;
	private TextView tvBuyByGramBuyGram;
	private Button ButtonPay;
	private Button ButtonReOrder;
	private TextView tvTextDiKouMoney, tvTextBuyByMoneyBuyGram,
			tvTextBuyByMoney_payMoney;
	/**
	 * df always prints two decimals and df2 four, each with at least one integer digit, so 0.5
	 * becomes "0.50" and "0.5000".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	DecimalFormat df2 = new DecimalFormat("######0.0000");

	// 判断来至体验金还是黄金宝
	private String comeFrom;

	private DialogSureInter dialogReOrder;

	private DialogCancleInter dialogPay;

	// 判断是购买还是出售黄金
	private String SellOrBuy;

	private GoldPriceChangeDialogParameterInfo goldPriceChangeDialogParameterInfo;
	private SellGoldPriceChangeDialogParameterInfo sellGoldPriceChangeDialogParameterInfo;

	/**
	 * This leaves comeFrom and SellOrBuy null, but onCreate calls equals on both, so a dialog that
	 * will be shown needs one of the five-argument constructors.
	 */
	public GoldPriceChangeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GoldPriceChangeDialog(Context context, int theme,
			GoldPriceChangeDialogParameterInfo goldPriceChangeDialogParameterInfo,
			String SellOrBuy, String comeFrom) {
		super(context, theme);
		this.context = context;
		this.goldPriceChangeDialogParameterInfo = goldPriceChangeDialogParameterInfo;
		this.SellOrBuy = SellOrBuy;
		this.comeFrom = comeFrom;
	}

	/**
	 * Any SellOrBuy other than "buy" sends onCreate down the branch that reads
	 * sellGoldPriceChangeDialogParameterInfo.
	 */
	public GoldPriceChangeDialog(
			Context context,
			int theme,
			SellGoldPriceChangeDialogParameterInfo sellGoldPriceChangeDialogParameterInfo,
			String SellOrBuy, String comeFrom) {
		super(context, theme);
		this.context = context;
		this.sellGoldPriceChangeDialogParameterInfo = sellGoldPriceChangeDialogParameterInfo;
		this.SellOrBuy = SellOrBuy;
		this.comeFrom = comeFrom;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_price_change_dialog);
		tvCurrentGoldPrice = (TextView) findViewById(R.id.tv_currentGoldPrice);
		tvOldGlodPrice = (TextView) findViewById(R.id.tv_oldGlodPrice);
		tvDiKouMoney = (TextView) findViewById(R.id.tv_diKouMoney);
		llDiKouMoney = (LinearLayout) findViewById(R.id.ll_diKouMoney);
		// Only an exact "TiYanJin" hides the deduction row, and for that source no deduction is
		// subtracted from the amount shown.
		if (comeFrom.equals("TiYanJin")) {
			llDiKouMoney.setVisibility(View.GONE);
		} else {
			llDiKouMoney.setVisibility(View.VISIBLE);
		}

		llBuyByMoney = (LinearLayout) findViewById(R.id.ll_buyByMoney);
		tvBuyByMoneyBuyGram = (TextView) findViewById(R.id.tvBuyByMoney_buyGram);
		tvBuyByMoneyPayMoney = (TextView) findViewById(R.id.tvBuyByMoney_payMoney);

		llBuyByGram = (LinearLayout) findViewById(R.id.ll_buyByGram);
		tvBuyByGramPayMoney = (TextView) findViewById(R.id.tvBuyByGram_payMoney);
		tvBuyByGramBuyGram = (TextView) findViewById(R.id.tvBuyByGram_buyGram);

		tvTextDiKouMoney = (TextView) findViewById(R.id.tv_textDiKouMoney);
		tvTextBuyByMoneyBuyGram = (TextView) findViewById(R.id.tvTextBuyByMoney_buyGram);
		tvTextBuyByMoney_payMoney = (TextView) findViewById(R.id.tvTextBuyByMoney_payMoney);

		ButtonReOrder = (Button) findViewById(R.id.dialog_button_reOrder);
		ButtonReOrder.setOnClickListener(this);
		ButtonPay = (Button) findViewById(R.id.dialog_button_pay);
		ButtonPay.setOnClickListener(this);

		if (SellOrBuy.equals("buy")) {
			tvCurrentGoldPrice.setText(goldPriceChangeDialogParameterInfo
					.getCurrentGoldPrice() + "元/克");
			tvOldGlodPrice.setText(goldPriceChangeDialogParameterInfo
					.getOrderPrice() + "元/克");
			tvDiKouMoney.setText(goldPriceChangeDialogParameterInfo
					.getDikouMoney() + "元");
		}

		if (SellOrBuy.equals("buy")) {
			ButtonPay.setText("确认支付");
			// A getCurrentFocus() of 0 is an order entered as money; any other value is handled as
			// an order by weight.
			if (goldPriceChangeDialogParameterInfo.getCurrentFocus() == 0) {
				llBuyByMoney.setVisibility(View.VISIBLE);
				llBuyByGram.setVisibility(View.GONE);
				// 按照人民币购买
				String payMoney = goldPriceChangeDialogParameterInfo
						.getPayMoney();
				double currentGoldPrice2 = Double
						.parseDouble(goldPriceChangeDialogParameterInfo
								.getCurrentGoldPrice());
				// Grams are payMoney divided by the current price to six places, then cut to four
				// by roundLost. For example, 100 at 250 gives 0.4, which is also stored as
				// laterGram.
				double div = ArithUtils.div(Double.parseDouble(payMoney),
						currentGoldPrice2, 6);
				div = ArithUtils.roundLost(div, 4);
				tvBuyByMoneyBuyGram.setText(ArithUtils.round(div) + "克");
				goldPriceChangeDialogParameterInfo.setLaterGram(ArithUtils
						.round(div));
				if (comeFrom.equals("TiYanJin")) {
					tvBuyByMoneyPayMoney.setText(goldPriceChangeDialogParameterInfo
							.getPayMoney() + "元");
				} else {
					// 系统补齐逻辑 并且保留两位小数 实付
					double sub = ArithUtils
							.sub(StrUtil
									.strToDouble(goldPriceChangeDialogParameterInfo
											.getPayMoney()),
									StrUtil.strToDouble(goldPriceChangeDialogParameterInfo
											.getDikouMoney()));
					// Both strings pass through StrUtil.strToDouble before subtracting, so a
					// payMoney of 100 less a deduction of 1.5 prints "98.50".
					tvBuyByMoneyPayMoney.setText(df.format(sub) + "元");
				}
			} else {
				llBuyByMoney.setVisibility(View.GONE);
				llBuyByGram.setVisibility(View.VISIBLE);
				tvBuyByGramBuyGram
						.setText(df2
								.format(Double
										.parseDouble(goldPriceChangeDialogParameterInfo
												.getBuyGram()))
								+ "克");
				String buyGram = goldPriceChangeDialogParameterInfo.getBuyGram();
				double currentGoldPrice2 = Double
						.parseDouble(goldPriceChangeDialogParameterInfo
								.getCurrentGoldPrice());
				// The amount is grams times the current price, rounded to two places by roundAdd,
				// so 2 grams at 250.5 gives 501.0.
				double mul = ArithUtils
						.roundAdd(ArithUtils.mul(Double.parseDouble(buyGram),
								currentGoldPrice2), 2);
				if (comeFrom.equals("TiYanJin")) {
					tvBuyByGramPayMoney.setText((df.format(mul)) + "元");
				} else {
					// 系统补齐逻辑 并且保留两位小数 实付
					double sub = ArithUtils
							.sub(mul,
									StrUtil.strToDouble(goldPriceChangeDialogParameterInfo
											.getDikouMoney()));
					tvBuyByGramPayMoney.setText(df.format(sub) + "元");
					// The amount after deduction and the amount before it are written back as
					// two-decimal strings, so 501.00 less 1 stores "500.00" and "501.00". The
					// TiYanJin branch writes neither value.
					goldPriceChangeDialogParameterInfo.setLaterRealPayMoney(df
							.format(sub));
					goldPriceChangeDialogParameterInfo.setLaterSubMoney(df
							.format(mul));
				}

			}
		} else {
			ButtonPay.setText("确认卖出");

			// Selling reuses the buy-by-money rows and swaps their labels, so the deduction row
			// shows income, the grams row shows the fee and the money row shows the weight sold.
			llBuyByMoney.setVisibility(View.VISIBLE);
			llBuyByGram.setVisibility(View.GONE);
			tvTextDiKouMoney.setText("收入金额");
			tvTextBuyByMoneyBuyGram.setText("手续费");
			tvTextBuyByMoney_payMoney.setText("卖出克数");
			final String weight = sellGoldPriceChangeDialogParameterInfo
					.getWeight();
			int index = weight.indexOf(".");
			String weight2;
			// The weight string is cut to at most four decimals without rounding. For "1.234567"
			// the point is at index 1, so substring(0, 6) gives "1.2345"; shorter weights pass
			// through unchanged.
			if (weight.indexOf(".") != -1
					&& weight.substring(index + 1).length() > 4) {
				int indext2 = index + 5;
				weight2 = weight.substring(0, indext2);
			} else {
				weight2 = weight;
			}
			// An empty weight is read as zero, so parseDouble gets a number.
			if ("".equals(weight2)) {
				weight2 = "0";
			}
			try {
				// The total is weight times current price to two places via roundLost, so 1.2345
				// at 300 gives 370.35.
				Double total = ArithUtils.roundLost((Double) ArithUtils.mul(
						Double.parseDouble(weight2), Double
								.parseDouble(sellGoldPriceChangeDialogParameterInfo
										.getCurrentGoldPrice())), 2);
				// The fee is the total times getFeeProportion(), rounded to two places by
				// roundAdd; the income shown is the total minus the fee.
				Double poundage = ArithUtils.roundAdd(
						total
								* sellGoldPriceChangeDialogParameterInfo
										.getFeeProportion(), 2);
				tvBuyByMoneyBuyGram.setText(poundage + "元");

				double sub = ArithUtils.sub(total, poundage);

				tvDiKouMoney.setText(sub + "元");

				tvCurrentGoldPrice.setText(sellGoldPriceChangeDialogParameterInfo
						.getCurrentGoldPrice() + "元/克");
				tvOldGlodPrice.setText(sellGoldPriceChangeDialogParameterInfo
						.getOrderPrice() + "元/克");
				// The weight row shows the raw getWeight() value, not the four-decimal weight2
				// used in the sums.
				tvBuyByMoneyPayMoney.setText(sellGoldPriceChangeDialogParameterInfo
						.getWeight() + "克");

			} catch (NumberFormatException e) {
				// A price or weight that fails to parse shows a toast and leaves the sell rows
				// unfilled; only this branch catches parse failures.
				ToastUtil.showToast(context, "输入异常");
			}
		}
	}

	public void setOkCancleListener(DialogSureInter dialogReOrder,
			DialogCancleInter dialogPay) {
		this.dialogReOrder = dialogReOrder;
		this.dialogPay = dialogPay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_reOrder:
			dialogReOrder.sure();
			break;
		// The pay button calls cancle() on the DialogCancleInter, while re-order calls sure().
		// onClick never dismisses the dialog itself.
		case R.id.dialog_button_pay:
			dialogPay.cancle();
			break;
		}
	}

}
