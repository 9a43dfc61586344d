/*
 * Lets the user sell grams of gold, entered either as grams or as net money, and converts between
 * the two with the latest gold price and sell-fee rate. getData fires four independent requests
 * whose callbacks fill shared fields: currentPrice, feeProportion, bandCard, startTime and
 * releaseTime. The two text watchers, CalculationMoney, CalculationGaims and goSell all read those
 * fields. Submitting checks the grams, then opens a password dialog. goSell posts the order and
 * either opens the result screen or, when the server reports a price change, offers a dialog that
 * can resubmit with amounts recomputed from grams. A close-activity broadcast finishes the screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.FreeInfo;
import com.raltarel.app.bean.GoldInfo;
import com.raltarel.app.bean.GoldPriceChangeInfo;
import com.raltarel.app.bean.IsCloseInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SellGoldPriceChangeDialogParameterInfo;
import com.raltarel.app.bean.SendTimeInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.GoldPriceChangeDialog;
import com.raltarel.app.widget.PromptDialog;
import com.raltarel.app.widget.ResetLoginDialog;
import com.raltarel.app.widget.SellMethodDialog;
import com.raltarel.app.widget.TransPwdDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Pulling the list header calls onHeaderRefresh, which reloads all server data for this screen.
 */
public class SellGoldTiYanJinActivity extends BaseActivity implements
		XjPrNoFooterView.OnHeaderRefreshListener {
	/**
	 * Pull-to-refresh container; stopRefresh ends its header animation once a refresh-type price
	 * request returns.
	 */
	@ViewInject(id = R.id.me_pullListView)
	XjPrNoFooterView refreshListView;

	/**
	 * Grams input, kept to at most four decimals; while focused, typing recomputes the fee and net
	 * money.
	 */
	@ViewInject(click = "click", id = R.id.et_sellGrams)
	EditText etSellGrams;
	@ViewInject(id = R.id.cb_agree)
	CheckBox cb;
	/**
	 * Net money input, kept to at most two decimals; calculated values are written with a "元"
	 * suffix, which goSell strips before posting.
	 */
	@ViewInject(id = R.id.et_sellMeony)
	EditText etSellMoney;
	@ViewInject(id = R.id.et_SXF)
	EditText etSXF;
	/**
	 * Disabled and greyed in initView when the sellable amount is exactly "0".
	 */
	@ViewInject(click = "click", id = R.id.bt_sellGold)
	Button sellGold;
	@ViewInject(click = "click", id = R.id.tv_sellAll)
	TextView tvSellAll;
	@ViewInject(click = "click", id = R.id.iv_question)
	ImageView ivQuestion;
	UserInfo userInfo;
	// 支付密码对话框
	TransPwdDialog dialog;
	private String income_tag;
	private String weight_tag;
	private SellMethodDialog changepaymethoddialog;
	/**
	 * canSellAmount comes from the "can_sell_amount" extra and is the upper limit checked in
	 * sellGold; bandCard receives the user's real name from getTrueName.
	 */
	String canSellAmount, bandCard;
	FreeInfo freeInfo;
	/**
	 * Sell-fee rate as a fraction, e.g. 0.0015 for "0.15%"; it stays 0 until getFee succeeds, so
	 * earlier calculations show a zero fee.
	 */
	double feeProportion = 0;
	/**
	 * Stays 0 until the price request succeeds, so grams entered before then give a subtotal of 0.
	 */
	double currentPrice;// 当前价格
	/**
	 * Gross amount (grams × price, rounded to 2 decimals), shared by the watchers, the calculation
	 * methods and goSell.
	 */
	private double subtotal;// 小计
	private double fee;// 手续费
	private String objId;// 商品id
	private int sellPayMethod = 2;
	private String Money;
	// 查看摘卖交易详情，传递参数
	String releaseTime, startTime, proType;
	private MyReceiver myReceiver;
	@ViewInject(id = R.id.tv_daoAcount)
	TextView tvDaoAcount;
	@ViewInject(id = R.id.ll_sell)
	LinearLayout llContainer;
	/**
	 * One instance is reused for every price-change dialog; goSell refills it before ReSellDialog
	 * reads it.
	 */
	SellGoldPriceChangeDialogParameterInfo sellGoldPriceChangeDialogParameterInfo = new SellGoldPriceChangeDialogParameterInfo();
	/**
	 * The last entered password, kept so the price-change dialog can resubmit without asking
	 * again.
	 */
	String transPwd_save;
	@ViewInject(id = R.id.ll_content)
	LinearLayout llContent;

	/**
	 * Builds the screen and wires the two inputs so that focusing one clears all three fields and
	 * typing in it recomputes the others.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.sell_gold);
		ActivityManager.addActivity(this);
		myReceiver = new MyReceiver();
		// The receiver registered here is unregistered in onDestroy; both calls must stay paired.
		registerReceiver(myReceiver, new IntentFilter(
				Constant.CLOSE_ACTIVITY));
		
		progressDialog = CommonUtil
				.createLoadingDialog(this, "加载数据,请稍后");
		tvTitle.setText("卖金");
		llContainer.addView(view);
		canSellAmount = getIntent().getStringExtra("can_sell_amount");
		// A plain string comparison, so only the exact text "0" disables the button; "0.0" leaves
		// it enabled.
		if ("0".equals(canSellAmount)) {
			sellGold.setClickable(false);
			sellGold.setBackgroundResource(R.drawable.bt_gray_two_shape);
		} else {
			sellGold.setClickable(true);
			sellGold.setBackgroundResource(R.drawable.bt_selector);
		}
		proType = getIntent().getStringExtra("proType");

		CommonUtil.showSoftInput(etSellGrams);
		etSellGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing every field on focus means each calculation starts from an empty pair
				// of values, not a stale mix of grams and money.
				if (hasFocus) {
					MobclickAgent.onEvent(SellGoldTiYanJinActivity.this, "46401");
					MyApplication.onEvent(SellGoldTiYanJinActivity.this,
							"体验金卖金页", "卖出克数");
					etSellGrams.setText("");
					etSellMoney.setText("");
					etSXF.setText("");
					etSellGrams.setBackgroundResource(R.drawable.input_focus);
				}
			}
		});
		etSellGrams.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the field being typed in recalculates, so the two watchers do not rewrite
				// each other's text.
				if (!etSellGrams.hasFocus()) {
					return;
				}
				// Example: "1.234567" has six digits after the dot, so it is cut to substring(0,
				// 6) = "1.2345". setText fires this watcher again, and that second pass finds four
				// decimals and stops.
				String gramsStr = etSellGrams.getText().toString();
				int intDian = gramsStr.indexOf(".");
				if (gramsStr.indexOf(".") != -1) {
					int posDian = gramsStr.substring(intDian + 1).length();
					if (posDian > 4) {
						gramsStr = gramsStr.substring(0, intDian + 5);
						etSellGrams.setText(gramsStr);
						etSellGrams.setSelection(gramsStr.length());
					}
				}
				// An empty field is treated as 0 grams, so the fee and money fields show zero
				// values instead of failing to parse.
				if ("".equals(gramsStr)) {
					gramsStr = "0";
				}
				try {
					// Example, with the rounding the existing comments describe: 2 g at 280.456
					// gives 560.912, kept as 560.91. A 0.0015 rate gives a fee of 0.841365,
					// rounded up to 0.85, and a net amount of 560.06.
					subtotal = ArithUtils.mul(
							Double.parseDouble(gramsStr), currentPrice);
					// 小计向下取整
					subtotal = ArithUtils.roundLost(subtotal, 2);
					fee = subtotal * feeProportion;
					// 手续费向上取整
					fee = ArithUtils.roundAdd(fee, 2);
					etSXF.setText(fee + "元");
					// 卖金的最终到账金额
					double result = ArithUtils.sub(subtotal, fee);
					// The money field is not focused here, so its own watcher returns at once and
					// does not write back into the grams field.
					etSellMoney.setText(result + "元");
				} catch (NumberFormatException e) {
					ToastUtil.showToast(SellGoldTiYanJinActivity.this,
							"输入异常");
				}
			}
		});
		etSellMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the money field clears all three fields, the mirror of the grams
				// field's focus handler.
				if (hasFocus) {
					etSellMoney.setText("");
					etSXF.setText("");
					etSellGrams.setText("");
				}
			}
		});
		etSellMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!etSellMoney.hasFocus()) {
					return;
				}
				String gainsStr = etSellMoney.getText().toString().trim();
				// A lone "0" is erased. The setText call fires this watcher again with empty text,
				// which then parses as 0.
				if ("0".equals(gainsStr)) {
					etSellMoney.setText("");
				} else {
					int intDian = gainsStr.indexOf(".");
					if (gainsStr.indexOf(".") != -1) {
						int posDian = gainsStr.substring(intDian + 1).length();
						// Keeps at most two decimals, e.g. "12.345" becomes "12.34", and the caret
						// moves to the end.
						if (posDian > 2) {
							gainsStr = gainsStr.substring(0, intDian + 3);
							etSellMoney.setText(gainsStr);
							etSellMoney.setSelection(gainsStr.length());
						}
					}

					String grams = gainsStr;
					if ("".equals(grams)) {
						grams = "0";
					}

					try {
						double gainsDouble = Double.parseDouble(grams);
						// 重新获取克数
						double gramsdouble = ArithUtils.div(gainsDouble,
								currentPrice, 10);
						fee = subtotal * feeProportion;
						// 手续费向上取整
						fee = ArithUtils.roundAdd(fee, 2);

						etSXF.setText(fee + "元");
						// 卖金的最终到账金额
						double result = ArithUtils.sub(subtotal, fee);

						// 反算卖金总金额
						double subtotal = gainsDouble / (1 - feeProportion);
						// The grams field is only written when both values are nonzero; otherwise
						// it is cleared, and only if it holds text.
						if (gainsDouble != 0 && gramsdouble != 0) {
							String withdrawChangeMethod = Double
									.toString(gramsdouble);
							// 第四位小数之后的部分
							int cutIndex = withdrawChangeMethod.indexOf(".") + 5;
							if (cutIndex < withdrawChangeMethod.length()
									&& StrUtil.strToDouble(withdrawChangeMethod
											.substring(cutIndex,
													withdrawChangeMethod.length())) > 0) {
								gramsdouble = 0.0001
										+ ArithUtils.roundLost(gramsdouble, 4);
							} else {
								gramsdouble = ArithUtils.roundLost(gramsdouble, 4);
							}
							// The grams field gets a "克" suffix; because it lacks focus, its
							// watcher ignores this change.
							etSellGrams.setText(ArithUtils.round(gramsdouble)
									+ "克");
						} else {
							if (!TextUtils.isEmpty(etSellGrams.getText()
									.toString().trim())) {
								etSellGrams.setText("");
							}
						}
					} catch (NumberFormatException e) {
						// 输入数据有错误
						ToastUtil.showToast(SellGoldTiYanJinActivity.this,
								"输入异常");
					}
				}
			}
		});

		tvUserName.setTextColor(getResources().getColor(R.color.orange_new));
		tvUserName.setVisibility(View.VISIBLE);
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	/** 数据加载完的界面 */
	final void setViewHint() {
		// Order matters here: the field is set to the maximum, CalculationMoney turns it into the
		// maximum net money, and that text is read before both fields are cleared and reused as
		// hints. The result depends on the price and fee rate already being loaded.
		etSellGrams.setText(canSellAmount);
		//点全部后，金额、手续费计算
		CalculationMoney();
		String moneyStr = etSellMoney.getText().toString().trim();
		etSellMoney.setText("");
		etSellGrams.setText("");
		etSellGrams.setHint("最多可卖出" + canSellAmount + "克");
		etSellMoney.setHint("最多可卖出" + moneyStr);
		etSXF.setText("0.00元");
	}

	/**
	 * Runs the same grams-to-money calculation as the grams watcher but without the focus check,
	 * so the "sell all" click and getFee can force it.
	 */
	final void CalculationMoney(){
		String grams = etSellGrams.getText().toString();
		int intDian = grams.indexOf(".");
		if (grams.indexOf(".") != -1) {
			int posDian = grams.substring(intDian + 1).length();
			if (posDian > 4) {
				grams = grams.substring(0, intDian + 5);
				// This setText fires the grams watcher, which recalculates as well if the grams
				// field has focus.
				etSellGrams.setText(grams);
				etSellGrams.setSelection(grams.length());
			}
		}
		if ("".equals(grams)) {
			grams = "0";
		}
		try {
			subtotal = ArithUtils
					.mul(Double.parseDouble(grams), currentPrice);
			// 小计向下取整
			subtotal = ArithUtils.roundLost(subtotal, 2);
			fee = subtotal * feeProportion;
			// 手续费向上取整
			fee = ArithUtils.roundAdd(fee, 2);
			etSXF.setText(fee + "元");
			// 卖金的最终到账金额
			double result = ArithUtils.sub(subtotal, fee);
			etSellMoney.setText(result + "元");
		} catch (NumberFormatException e) {
			ToastUtil.showToast(SellGoldTiYanJinActivity.this, "输入异常");
		}
	}
	
	/**
	 * Runs the same money-to-grams calculation as the money watcher without the focus check;
	 * getFee calls it when the money field has focus.
	 */
	final void CalculationGaims() {
		String gainsStr = etSellMoney.getText().toString().trim();
		if ("0".equals(gainsStr)) {
			etSellMoney.setText("");
		} else {
			int intDian = gainsStr.indexOf(".");
			if (gainsStr.indexOf(".") != -1) {
				int posDian = gainsStr.substring(intDian + 1).length();
				if (posDian > 2) {
					gainsStr = gainsStr.substring(0, intDian + 3);
					etSellMoney.setText(gainsStr);
					etSellMoney.setSelection(gainsStr.length());
				}
			}

			String grams = gainsStr;
			if ("".equals(grams)) {
				grams = "0";
			}

			try {
				double gainsDouble = Double.parseDouble(grams);
				// 重新获取克数
				double gramsdouble = ArithUtils
						.div(gainsDouble, currentPrice, 10);
				fee = subtotal * feeProportion;
				// 手续费向上取整
				fee = ArithUtils.roundAdd(fee, 2);

				etSXF.setText(fee + "元");
				// 卖金的最终到账金额
				double result = ArithUtils.sub(subtotal, fee);

				// 反算卖金总金额
				double subtotal = gainsDouble / (1 - feeProportion);
				if (gainsDouble != 0 && gramsdouble != 0) {
					String withdrawChangeMethod = Double.toString(gramsdouble);
					// 第四位小数之后的部分
					int cutIndex = withdrawChangeMethod.indexOf(".") + 5;
					if (cutIndex < withdrawChangeMethod.length()
							&& StrUtil.strToDouble(withdrawChangeMethod
									.substring(cutIndex,
											withdrawChangeMethod.length())) > 0) {
						gramsdouble = 0.0001 + ArithUtils.roundLost(gramsdouble, 4);
					} else {
						gramsdouble = ArithUtils.roundLost(gramsdouble, 4);
					}
					etSellGrams.setText(ArithUtils.round(gramsdouble) + "克");
				} else {
					if (!TextUtils.isEmpty(etSellGrams.getText().toString().trim())) {
						etSellGrams.setText("");
					}
				}
			} catch (NumberFormatException e) {
				// 输入数据有错误
				ToastUtil.showToast(SellGoldTiYanJinActivity.this, "输入异常");
			}
		}
	}
	
	@Override
	protected void getData() {
		// The four requests are not chained, so their callbacks can finish in any order.
		progressDialog.show();
		getTradeDate();
		reStartGetGoldPrice(0);
		getFee();
		getTrueName();
	}

	/** 提示信息弹窗，确定后去登录页，finish 为真时关闭本页 */
	final void diaLoginMsg(final Context context, String msg, final boolean finish) {
		// Each request shows this dialog when the server returns Constant.FAILED. Touching outside
		// cannot dismiss it, and confirming opens LoginActivity, closing this screen when finish
		// is true.
		final ResetLoginDialog loginDialog = new ResetLoginDialog(context, R.style.MyDialog, msg);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				loginDialog.cancel();
				IntentUtil.startActivity((Activity) context, LoginActivity.class, null, finish);
			}
		});
		loginDialog.show();
	}

	/** 填充界面 */
	final void setViewData() {
		llContent.setVisibility(View.VISIBLE);
	}

	/** 重新启动价格的实时刷新 */
	final void reStartGetGoldPrice(final int requestType) {// 0,未取消刷新数据，1.取消刷新数据
		// requestType 1 marks a pull-to-refresh call: a code-1 response or a network failure ends
		// the header animation, and only type 0 shows a failure toast.
		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//api-getgold", new AjaxParams(), new HttpCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String json) {
						// The result code is checked in this order: Constant.FAILED means the
						// session needs a new login, 1 means success, and anything else is
						// reported as a price failure.
						if (JsonUtil.getCode(json) == Constant.FAILED) {
							diaLoginMsg(SellGoldTiYanJinActivity.this,
									JsonUtil.getMessage(
											SellGoldTiYanJinActivity.this, json),
									true);
						} else if (JsonUtil.getCode(json) == 1) {
							GoldInfo goldInfo = JsonUtil.jsonToObject(
									JsonUtil.getResults(SellGoldTiYanJinActivity.this,
											json), GoldInfo.class);
							// currentPrice keeps its previous value when the result is null or the
							// price string is empty.
							if (null != goldInfo
									&& !TextUtils.isEmpty(goldInfo.getGoldprice())) {
								// 将当前价格存入currentPrice
								currentPrice = Double
										.parseDouble(goldInfo.getGoldprice());
							}
							if (requestType == 1) {
								stopRefresh();
							}
						} else {
							ToastUtil
									.showToast(SellGoldTiYanJinActivity.this, "抱歉！价格获取失败");
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (requestType == 1) {
							stopRefresh();
						} else {
							ToastUtil.showToast(SellGoldTiYanJinActivity.this, "价格获取失败");
						}
					}

				}, null, true);
	}

	/**
	 * Fetches the sell-fee rate as a percentage string and applies it to whichever input currently
	 * has focus.
	 */
	final void getFee() {// 获取手续费比例接口
		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//simulation-trade-getFee", new AjaxParams(),
				new HttpCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.getCode(json) == Constant.FAILED) {
							diaLoginMsg(SellGoldTiYanJinActivity.this, JsonUtil
									.getMessage(SellGoldTiYanJinActivity.this, json),
									true);
						} else if (JsonUtil.getCode(json) == 1) {
							freeInfo = JsonUtil.jsonToObject(JsonUtil
									.getResults(SellGoldTiYanJinActivity.this, json),
									FreeInfo.class);
							// A null parse result reuses this callback's own onFailure, so it
							// shows the same toast as a network failure.
							if (null == freeInfo) {
								onFailure(null, null);
							} else {
								String soldFeeStr = freeInfo.getFee_sell();// 手续费
								// 出售手续费比例
								feeProportion = Double
										.parseDouble(soldFeeStr.substring(0,
												soldFeeStr.indexOf("%"))) / 100;
								// Recalculating here updates any amounts the user typed before the
								// rate arrived, so they use the new rate.
								if (etSellGrams.isFocused()) {
									CalculationMoney();
								} else if (etSellMoney.isFocused()) {
									CalculationGaims();
								}
							}
						} else {
							ToastUtil.showToast(SellGoldTiYanJinActivity.this,
									"手续费获取失败");
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						ToastUtil.showToast(SellGoldTiYanJinActivity.this, "手续费获取失败");
					}

				}, null, true);
	}

	/**
	 * Posts the stored login key and uid, and keeps the returned real name in bandCard for the
	 * password dialog and the result screen.
	 */
	private void getTrueName() {// 获取用户真实姓名接口
		AjaxParams params = new AjaxParams();
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());

		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//api-userInfo", params,
				new HttpCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.getCode(json) == Constant.FAILED) {
							diaLoginMsg(SellGoldTiYanJinActivity.this, JsonUtil
									.getMessage(SellGoldTiYanJinActivity.this, json),
									true);
						} else if (JsonUtil.getCode(json) == 1) {
							userInfo = JsonUtil.jsonToObject(JsonUtil
									.getResults(SellGoldTiYanJinActivity.this, json),
									UserInfo.class);

							if (null == userInfo) {
								onFailure(null, null);
							} else {
								bandCard = userInfo.getTname();// 用户真实姓名
							}
						} else {
							ToastUtil.showToast(SellGoldTiYanJinActivity.this,
									"真实姓名获取失败");
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						ToastUtil.showToast(SellGoldTiYanJinActivity.this, "手续费获取失败");
					}

				}, null, true);
	}

	/** 获取摘卖交易到账时长的请求 */
	private void getTradeDate() {
		// Posts objId and keeps the two times the server returns; release_time goes into
		// startTime, and arrival_time into releaseTime.
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);

		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//?s=api-arrivalTime", params,
				new HttpCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.getCode(json) == Constant.FAILED) {
							diaLoginMsg(SellGoldTiYanJinActivity.this, JsonUtil
									.getMessage(SellGoldTiYanJinActivity.this, json),
									true);
						} else if (JsonUtil.getCode(json) == 1) {
							SendTimeInfo sendTimeInfo = JsonUtil
									.jsonToObject(JsonUtil.getResults(
											SellGoldTiYanJinActivity.this, json),
											SendTimeInfo.class);
							if (null == sendTimeInfo) {
								onFailure(null, null);
							} else {
								// 挂单时间
								startTime = sendTimeInfo.getRelease_time();
								// 到账时长（摘卖）
								releaseTime = sendTimeInfo.getArrival_time();
							}
						} else {
							ToastUtil.showToast(SellGoldTiYanJinActivity.this,
									"买金到账时间获取失败");
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						ToastUtil.showToast(SellGoldTiYanJinActivity.this, "买金到账时间获取失败");
					}
				}, null, true);
	}

	/**
	 * Dispatches by view id. Each branch logs an analytics event before acting.
	 */
	@Override
	public void click(View v) {
		if (v.getId() == R.id.bt_sellGold) {
			MobclickAgent.onEvent(SellGoldTiYanJinActivity.this, "46404");
			MyApplication.onEvent(SellGoldTiYanJinActivity.this, "体验金卖金页", "提交");
			sellGold();
		} else if (v.getId() == R.id.tv_sellAll) {
			MobclickAgent.onEvent(SellGoldTiYanJinActivity.this, "46402");
			MyApplication.onEvent(SellGoldTiYanJinActivity.this, "体验金卖金页", "全部");
			// Setting the text while the field is unfocused skips the watcher, so CalculationMoney
			// must be called explicitly.
			etSellGrams.setText(canSellAmount);
			CalculationMoney();
		} else if (v.getId() == R.id.iv_question) {
			MobclickAgent.onEvent(SellGoldTiYanJinActivity.this, "46403");
			MyApplication.onEvent(SellGoldTiYanJinActivity.this, "体验金卖金页", "问号");
			final PromptDialog dialog = new PromptDialog(this,
					R.style.MyDialog, "",
					"手续费=卖出克数 × 最新金价 × 0.0015");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {

				@Override
				public void sure(String str) {
					// Confirming the fee explanation also refreshes the price as a pull-refresh
					// request.
					reStartGetGoldPrice(1);
					dialog.cancel();
				}
			}, new DialogCancleInter() {
				@Override
				public void cancle() {
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	/** 卖金的判断 */
	final void sellGold() {
		// Rejects empty input, zero grams and amounts above canSellAmount before the password
		// dialog is built.
		String grams = etSellGrams.getText().toString().trim();
		if (TextUtils.isEmpty(grams)) {
			ToastUtil.showToast(SellGoldTiYanJinActivity.this, "克数不能为空");
		} else {
			// Saved so that goSell can fall back to these grams if the field is empty when a
			// resubmit recomputes amounts.
			weight_tag = grams;
			if (Double.parseDouble(grams) == 0) {
				ToastUtil.showToast(SellGoldTiYanJinActivity.this,
						"您出售的黄金克数必须高于0.0001克");
			} else if (Double.parseDouble(grams) > Double
					.parseDouble(canSellAmount)) {
				ToastUtil.showToast(SellGoldTiYanJinActivity.this,
						"您最多可出售的黄金克数为" + canSellAmount + "克");
			} else {
				Constant.SELL_METHOD = 1;
				// The dialog is shown the net money text as currently displayed, and the real name
				// from getTrueName.
				dialog = new TransPwdDialog(SellGoldTiYanJinActivity.this,
						R.style.MyDialog, etSellMoney.getText().toString()
								.trim(), "至体验金账户", "sell", bandCard,
						"sell");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOkCancleListener(new TransSureInter() {
					@Override
					public void sure(String password) {
						// An empty password keeps the dialog open with a toast; a non-empty one is
						// stored and submitted with the displayed amounts.
						if (TextUtils.isEmpty(password)) {
							ToastUtil.showToast(
									SellGoldTiYanJinActivity.this, "交易密码不能为空");
						} else {
							transPwd_save = password;
							goSell(transPwd_save, false);
						}
					}
				}, new DialogCancleInter() {
					@Override
					public void cancle() {
						dialog.cancel();
					}
				});
				// cancel() triggers this listener whether the user backs out or goSell closes the
				// dialog after a response, so the price and fee are refetched each time.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						reStartGetGoldPrice(0);// 重启价格刷新
						getFee();
					}
				});
				dialog.show();
			}
		}
	}

	final void stopRefresh() {
		refreshListView.onHeaderRefreshFinish();
	}

	/**
	 * getData already asks for the price with type 0; this second request with type 1 is the one
	 * that ends the header animation.
	 */
	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		getData();
		reStartGetGoldPrice(1);
	}

	/**
	 * Finishes this screen when the Constant.CLOSE_ACTIVITY broadcast registered in initView
	 * arrives.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * Unregisters the receiver registered in initView; skipping this would leak the registration
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		a_2.getInstance().flush(this);
	}

	/** 去出售 */
	final void goSell(final String passWord, final Boolean isChangeWithGrams) {
		// A new loading dialog replaces the one created in initView.
		progressDialog = CommonUtil.createLoadingDialog(
				SellGoldTiYanJinActivity.this, "提交订单,请稍后");
		String grams = "", gainsStr = "";
		// With isChangeWithGrams false, the grams and money are posted as displayed. With true,
		// the net money is recomputed from the grams at the current price and fee rate.
		if (isChangeWithGrams) {
			if (TextUtils.isEmpty(etSellGrams.getText().toString().trim())) {
				grams = weight_tag;
			} else {
				grams = etSellGrams.getText().toString().trim();
			}
			// Uses the same arithmetic as the grams watcher: 2 g at 280.456 gives a subtotal of
			// 560.91, a fee of 0.85 and payments of "560.06".
			subtotal = ArithUtils.mul(Double.parseDouble(grams),
					currentPrice);
			// 小计向下取整
			subtotal = ArithUtils.roundLost(subtotal, 2);
			fee = subtotal * feeProportion;
			// 手续费向上取整
			fee = ArithUtils.roundAdd(fee, 2);
			// 卖金的最终到账金额
			double result = ArithUtils.sub(subtotal, fee);
			gainsStr = result + "";
		} else {
			grams = etSellGrams.getText().toString().trim();
			gainsStr = etSellMoney.getText().toString().trim();
		}
		// Strips the unit suffixes added by the calculations, e.g. "1.2346克" becomes "1.2346" and
		// "560.06元" becomes "560.06".
		final String subGramsStr = grams.replace("克", "");
		final String subMoneyStr = gainsStr.replace("元", "");

		AjaxParams params = new AjaxParams();
		params.put("type", "3");
		params.put("xpassword", passWord.trim());
		params.put("weight", subGramsStr);
		params.put("payments", subMoneyStr);
		// Posts the price the amounts were computed with, alongside the weight and payments.
		params.put("goldprice", Double.toString(currentPrice));
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//Simulation-trade-sell", params, new HttpCallBack() {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.getCode(json) == 1) {
							Bundle bundle = new Bundle();
							bundle.putString("buySellFlag", "sell");
							bundle.putString("startTime", startTime);
							// The weight is read from the field when the response arrives, not
							// from the posted subGramsStr.
							bundle.putString("weight", etSellGrams
									.getText().toString().trim()
									.replace("克", ""));
							bundle.putString("releaseTime", releaseTime);
							bundle.putString("orderId", JsonUtil
									.getResults(SellGoldTiYanJinActivity.this,
											json));
							bundle.putString("proType", proType);
							bundle.putString("bandCard", bandCard);
							bundle.putString("comeFrom", "TiYanJin");
							
							startActivity(BuySuccessActivity.class, bundle, true);

							// Cancelling the password dialog runs its cancel listener, which
							// refetches the price and fee.
							dialog.cancel();
						} else if (JsonUtil.getCode(json) == Constant.FAILED
								&& !JsonUtil.getResults(
										SellGoldTiYanJinActivity.this, json).equals("")) {
							dialog.cancel();
							GoldPriceChangeInfo goldPriceChangeInfo = JsonUtil
									.jsonToObject(JsonUtil.getResults(
											SellGoldTiYanJinActivity.this, json),
											GoldPriceChangeInfo.class);
							if (!TextUtils.isEmpty(JsonUtil.getResults(
									SellGoldTiYanJinActivity.this, json))) {
								sellGoldPriceChangeDialogParameterInfo
										.setCurrentGoldPrice(goldPriceChangeInfo
												.getGoldprice());
								sellGoldPriceChangeDialogParameterInfo
										.setOrderPrice(currentPrice + "");
								sellGoldPriceChangeDialogParameterInfo
										.setWeight(subGramsStr);
								sellGoldPriceChangeDialogParameterInfo
										.setFeeProportion(feeProportion);
								// Only a gold_is_change value of "1" opens the price-change
								// dialog; any other value just leaves the password dialog closed.
								if (goldPriceChangeInfo.getGold_is_change()
										.equals("1")) {
									ReSellDialog(goldPriceChangeInfo);
								}
							}
						}
					}
				}, null, true);
	}

	final void ReSellDialog(final GoldPriceChangeInfo goldPriceChangeInfo) {
		// Shows the order price against the server's new price. Confirming closes it and refreshes
		// the price; the other button resubmits.
		final GoldPriceChangeDialog goldPriceChangeDialog = new GoldPriceChangeDialog(
				SellGoldTiYanJinActivity.this, R.style.MyDialog,
				sellGoldPriceChangeDialogParameterInfo, "sell",
				"TiYanJin");
		goldPriceChangeDialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				goldPriceChangeDialog.cancel();
				reStartGetGoldPrice(1);
			}
		}, new DialogCancleInter() {
			// Resubmits with the stored password and isChangeWithGrams true, so payments are
			// recomputed from the grams rather than taken from the money field.
			@Override
			public void cancle() {
				goldPriceChangeDialog.cancel();
				goSell(transPwd_save, true);
			}
		});
		goldPriceChangeDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("SellGoldTiYanJinActivity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SellGoldTiYanJinActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Code 1 means the market is open and nothing happens. Constant.FAILED means it is closed, and
	 * a full-screen popup shows the next opening time.
	 */
	final void getCloseData() {
		AfinalNetTask.getDataByPost(SellGoldTiYanJinActivity.this,
				"https://login.goldtrade.example//?s=api-isClose",
				new AjaxParams(), new HttpCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.getCode(json) == 1) {
							// 未休市
						} else if (JsonUtil.getCode(json) == Constant.FAILED) {
							IsCloseInfo isCloseInfo = JsonUtil
									.jsonToObject(JsonUtil.getResults(
											SellGoldTiYanJinActivity.this, json),
											IsCloseInfo.class);
							initPopupWindow(isCloseInfo.getNext_open_time());
						} else {
							ToastUtil.showToast(SellGoldTiYanJinActivity.this,
									"休市状态获取失败");
						}
					}
				}, null, false);
	}

	/** 初始化休市的popwindow提示信息 */
	final void initPopupWindow(String closeTime) {
		// 加载popupWindow布局文件
		View contentView = getLayoutInflater().inflate(R.layout.is_close, null);
		// Fills the closed-market layout with the time text and a remotely loaded image.
		TextView tvCloseTime = (TextView) contentView
				.findViewById(R.id.tv_closeTime);
		tvCloseTime.setText(closeTime);
		ImageView ivClosePic = (ImageView) contentView
				.findViewById(R.id.iv_closePic);
		ImageLoader.getInstance().displayImage("http://www.goldtrade.example/Public/Mob/Images/stop_trade_pro1.png",
				ivClosePic);

		// 创建一个PopupWindow,参数1是PopupWindow的内容,参数2,3是PopupWindow的宽高
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A focusable popup with a background drawable lets the back key and outside touches
		// dismiss it on older Android versions.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// Anchored directly below the form container with no offset.
		popupWindow.showAsDropDown(llContainer, 0, 0);
	}

	/**
	 * 处理EditText的光标位置 java代码
	 * 
	 * @param maxLen
	 * @param editText
	 */
	final void limitEditText(int maxLen, EditText editText) {
		// Example: with maxLen 5, the text "123456" and the caret at 6 give "12345" with the caret
		// clamped to 5. The prompt dialog is shown first.
		Editable editable = editText.getText();
		int len = editable.length();
		if (len > maxLen) {
			showTishiDialog();
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, maxLen);
			editText.setText(newStr);
			editable = editText.getText();
			int newLen = editable.length();
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}
	}

	private void showTishiDialog() {
		// Shows the sellable maximum; confirming runs the full sellGold check and then closes the
		// prompt.
		String dialogContent = "土豪，您最多只能卖出 " + canSellAmount + "克！";
		final PromptDialog dialog = new PromptDialog(context,
				R.style.MyDialog, "", dialogContent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkCancleListener(new TransSureInter() {

			@Override
			public void sure(String str) {
				sellGold();
				dialog.cancel();
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
