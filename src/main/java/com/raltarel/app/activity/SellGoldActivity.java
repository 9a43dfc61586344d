/*
 * Lets a signed-in user sell gold by weight and shows the net payout at the current price, the
 * handling fee and the expected arrival time. getData starts four independent requests. The fee
 * request chains into a price reload, so the fee rate is set before GoldPriceCallBack fills in the
 * price and the hints. Typing grams drives CalculationMoney, which writes the fee and the net
 * amount into two other boxes. sellGold asks for the trade password and passes it to goSell, which
 * posts the order. If the server reports that the price has moved, ReSellDialog lets the user
 * resubmit at the new price with the saved password.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.raltarel.app.bean.GoldPriceChangeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SellGoldPriceChangeDialogParameterInfo;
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
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.GoldPriceChangeDialog;
import com.raltarel.app.widget.PromptDialog;
import com.raltarel.app.widget.SellMethodDialog;
import com.raltarel.app.widget.TransPwdDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import com.raltarel.app.bean.SlipInfo;
import com.raltarel.app.bean.GoldPriceInfo;

/**
 * 卖金
 */
public class SellGoldActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {
	@ViewInject(id = R.id.ll_sell)
	LinearLayout llContainer;
	@ViewInject(id = R.id.me_pullListView)
	XjPrNoFooterView refreshListView;
	@ViewInject(id = R.id.et_sellGrams, click = "click")
	EditText etSellGrams;
	@ViewInject(id = R.id.et_sellMeony)
	EditText etSellMoney;
	@ViewInject(id = R.id.bt_sellGold, click = "click")
	Button sellGold;
	@ViewInject(id = R.id.tv_sellAll, click = "click")
	TextView tvSellAll;
	@ViewInject(id = R.id.ll_content)
	LinearLayout llContent;
	@ViewInject(id = R.id.cb_agree)
	CheckBox cb;
	@ViewInject(id = R.id.tv_slipText)
	TextView tvSlipText;
	@ViewInject(id = R.id.ll_slip, click = "click")
	LinearLayout llSlip;
	@ViewInject(id = R.id.iv_question, click = "click")
	ImageView ivQuestion;
	@ViewInject(id = R.id.ll_clearGram, click = "click")
	LinearLayout llClearGram;
	@ViewInject(id = R.id.et_SXF)
	EditText etSXF;
	@ViewInject(id = R.id.tv_daoAcount)
	TextView tvDaoAcount;
	/**
	 * Most grams the user may sell, read from the "can_sell_amount" intent extra; "0" disables the
	 * sell button, and sellGold rejects any larger amount.
	 */
	private String canSellAmount;
	TransPwdDialog dialog;
	double currentPrice;// 当前金价
	/**
	 * Stays 0 until the fee request succeeds, so any amount worked out before then shows a zero
	 * fee.
	 */
	double feeProportion = 0;// 手续费比例

	private double fee; // 手续费
	private double subtotal; // 数额
	private MyReceiver myReceiver;
	UserInfo userInfo;
	String startTime;
	String releaseTime;
	String proType;
	FreeInfo freeInfo;
	private int sellPayMethod = 2;
	private SellMethodDialog changepaymethoddialog;
	/**
	 * Password from the last confirmed dialog, kept so PriceChangeConfirm can resubmit without
	 * asking again.
	 */
	String transPwd_save;
	private String Money;
	private String income_tag;
	private String objId;
	String slip_goto;

	/**
	 * Filled by goSell when the server rejects an order, then read by the price-change dialog and
	 * by PriceChangeConfirm.
	 */
	SellGoldPriceChangeDialogParameterInfo sellGoldPriceChangeDialogParameterInfo = new SellGoldPriceChangeDialogParameterInfo();

	@Override
	protected void initView() {
		setContentView(R.layout.sell_gold);
		ActivityManager.addActivity(this);
		// Any broadcast of Constant.CLOSE_ACTIVITY finishes this screen; onDestroy unregisters the
		// receiver, so the two calls must stay paired.
		myReceiver = new MyReceiver();
		this.registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));

		progressDialog = CommonUtil.createLoadingDialog(this, "加载数据,请稍后");
		tvTitle.setText("卖金");
		llContainer.addView(view);
		canSellAmount = this.getIntent().getStringExtra("can_sell_amount");
		proType = this.getIntent().getStringExtra("proType");
		// Compared as a string, so only the exact text "0" disables selling; a value such as
		// "0.0000" still leaves the button active.
		if ("0".equals(canSellAmount)) {
			sellGold.setClickable(false);
			sellGold.setBackgroundResource(R.drawable.bt_gray_two_shape);
		} else {
			sellGold.setClickable(true);
			sellGold.setBackgroundResource(R.drawable.bt_selector);
		}
		CommonUtil.showSoftInput(etSellGrams);

		/** edittext 设置小数点前的位数和小数位 */
		StrUtil.setPricePoint_Int(etSellGrams, 6);
		StrUtil.setPricePoint_decimal(etSellGrams, 4);
		/** 获得焦点时全部清空并改变边框颜色 */
		etSellGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					MobclickAgent.onEvent(SellGoldActivity.this, "31001");
					MyApplication.onEvent(SellGoldActivity.this, "卖金页", "卖出克数");
					etSellGrams.setText("");
					etSellMoney.setText("");
					etSXF.setText("");
					etSellGrams.setBackgroundResource(R.drawable.input_focus);
				}
			}
		});
		// Every edit, including the setText calls made by this class, reruns CalculationMoney, so
		// money and fee follow the grams box.
		etSellGrams.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalculationMoney();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Clearing etSellGrams here also fires the grams watcher, which then writes zero amounts
		// back into the money and fee boxes.
		etSellMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					MobclickAgent.onEvent(SellGoldActivity.this, "31002");
					MyApplication.onEvent(SellGoldActivity.this, "卖金页", "卖出钱数");
					etSellGrams.setText("");
					etSellMoney.setText("");
					etSXF.setText("");
					etSellMoney.setBackgroundResource(R.drawable.input_focus);
				}
			}
		});
		tvUserName.setTextColor(getResources().getColor(R.color.orange_new));
		tvUserName.setVisibility(View.VISIBLE);
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * Fills the grams box with the full sellable amount, reads the computed net amount, and then
	 * clears both boxes so that only hints remain. With 2 grams sellable at 300.00 and a 0.005
	 * rate, the money hint reads "最多可卖出597.0元".
	 */
	final void setViewHint() {
		etSellGrams.setText(canSellAmount);
		CalculationMoney();
		// Read before the boxes are cleared; clearing grams reruns CalculationMoney and would
		// overwrite the money text with a zero amount.
		String moneyStr = etSellMoney.getText().toString().trim();
		etSellMoney.setText("");
		etSellGrams.setText("");
		etSellGrams.setHint("最多可卖出" + canSellAmount + "克");
		etSellMoney.setHint("最多可卖出" + moneyStr);
		etSXF.setText("0.00元");
	}

	/**
	 * Works out the net money from grams × currentPrice. The subtotal is rounded to 2 places, the
	 * fee is the subtotal × feeProportion rounded to 2 places, and net = subtotal − fee. For
	 * example, 1.5 g at 300.00 with a 0.005 rate gives a subtotal of 450.00, a fee of 2.25 and a
	 * net of 447.75.
	 */
	final void CalculationMoney() {
		String sellGramNumber = etSellGrams.getText().toString();
		int length = sellGramNumber.indexOf(".");
		// Cuts the grams to 4 decimals: "1.234567" becomes "1.2345". The setText call re-enters
		// this method through the watcher, and the second pass finds 4 decimals and does nothing.
		if (sellGramNumber.indexOf(".") != -1) {
			String loseLess = sellGramNumber.substring(length + 1);
			if (loseLess.length() > 4) {
				sellGramNumber = sellGramNumber.substring(0, length + 5);
				etSellGrams.setText(sellGramNumber);
				etSellGrams.setSelection(sellGramNumber.length());
			}
		}
		// An empty box counts as zero grams, so the fee and money boxes show zero instead of a
		// parse error.
		if ("".equals(sellGramNumber)) {
			sellGramNumber = "0";
		}
		try {
			subtotal = ArithUtils.mul(Double.parseDouble(sellGramNumber), currentPrice);
			subtotal = ArithUtils.roundLost(subtotal, 2);
			fee = subtotal * feeProportion;
			fee = ArithUtils.roundAdd(fee, 2);
			etSXF.setText(fee + "元");
			double sub = ArithUtils.sub(subtotal, fee);
			etSellMoney.setText(sub + "元");
		} catch (NumberFormatException e) {
			ToastUtil.showToast(SellGoldActivity.this, "输入异常");
		}
	}

	/** 按钱数卖出时 实时计算克数 */
	private void CalculationGaims() {
		// Does the reverse of CalculationMoney: it works out the grams from a money amount.
		String sellMoney = etSellMoney.getText().toString().trim();
		// A lone "0" is cleared at once, so the box never holds a leading zero.
		if ("0".equals(sellMoney)) {
			etSellMoney.setText("");
		} else {
			int length = sellMoney.indexOf(".");
			if (sellMoney.indexOf(".") != -1) {
				String loseLess = sellMoney.substring(length + 1);
				if (loseLess.length() > 2) {
					sellMoney = sellMoney.substring(0, length + 3);
					etSellMoney.setText(sellMoney);
					etSellMoney.setSelection(sellMoney.length());
				}

			}
			if ("".equals(sellMoney)) {
				sellMoney = "0";
			}
			try {
				double sellMoney_num = Double.parseDouble(sellMoney);
				// The grams are kept to 10 decimals here and only cut to 4 further down.
				double str = ArithUtils.div(sellMoney_num, currentPrice, 10);
				// The fee here comes from the subtotal of the last grams-based calculation, not
				// from the money just typed.
				fee = subtotal * feeProportion;
				fee = ArithUtils.roundAdd(fee, 2);
				etSXF.setText(fee + "元");
				ArithUtils.sub(subtotal, fee);
				double sub = sellMoney_num / (1 - feeProportion);
				if (sellMoney_num == 0 || str == 0) {
					if (!TextUtils.isEmpty(etSellGrams.getText().toString().trim())) {
						etSellGrams.setText("");
					}
				} else {
					String doubleStr = Double.toString(str);
					// 小数第4位之后还有数字时向上进一位
					double strDouble = StrUtil.strToDouble(doubleStr.substring(Math.min(doubleStr.indexOf(".") + 5, doubleStr.length()), doubleStr.length()));
					// The tail after the 4th decimal decides rounding. For 100 / 300 =
					// 0.3333333333 the tail "33333" is above zero, so 0.0001 is added to the
					// 4-place value and the grams round up rather than down.
					if (strDouble > 0) {
						strDouble = ArithUtils.roundLost(str, 4) + 0.0001;
					} else {
						strDouble = ArithUtils.roundLost(str, 4);
					}
					// The grams box gets a "克" suffix here; goSell strips it before sending.
					etSellGrams.setText(ArithUtils.round(strDouble) + "克");
				}
			} catch (NumberFormatException e) {
				ToastUtil.showToast(SellGoldActivity.this, "输入异常");
			}
		}
	}

	@Override
	protected void getData() {
		getTradeDate();
		getFee();
		getTrueName();
		getIsShowSlip();
	}

	/** 判断是否显示随行页*/
	private void getIsShowSlip() {
		AjaxParams params = new AjaxParams();
		params.put("client_type", "android");
		params.put("show_page", "007");
		// Asks whether to show the tip row on this page. On success the result string is kept as
		// the row's target.
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//api4-tools-floatlayer", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 1) {
					slip_goto = JsonUtil.getResults(SellGoldActivity.this, json);
				} else if (JsonUtil.getCode(json) == Constant.FAILED) // 操作失败
				{
					// A failure code hides the tip row and sets its text back to the default
					// label.
					llSlip.setVisibility(View.GONE);
					tvSlipText.setText("查看详情");
				}
			}
		}, null, false, false,"HotSellFragment");
	}

	/**
	 * Shows the form, which stays hidden until the first price has loaded.
	 */
	final void setViewData() {
		llContent.setVisibility(View.VISIBLE);
	}

	/**
	 * A flag of 1 makes the callback toast "刷新成功"; 0 reloads quietly.
	 */
	final void reStartGetGoldPrice(final int flag) {
		AjaxParams params = new AjaxParams();
		// GoldPriceCallBack shows the price and the most that can be sold, and clears both boxes.
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//api-getgold", params, new GoldPriceCallBack(this, flag), null, false);
	}

	/**
	 * Loads the sell fee rate. On success it reloads the price with flag 0, so the hints are
	 * computed with the new rate.
	 */
	final void getFee() {
		AjaxParams params = new AjaxParams();
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//?s=api-getFee", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 1) {
					freeInfo = JsonUtil.jsonToObject(JsonUtil.getResults(SellGoldActivity.this, json), FreeInfo.class);
					// The rate is a fraction of the subtotal: 0.005 takes 2.25 from a 450.00
					// subtotal.
					feeProportion = freeInfo.getSell_rate();
					reStartGetGoldPrice(0);
				}
			}
		}, null, true);
	}

	/**
	 * Identifies the user with the ukey and uid from the stored login and keeps the returned
	 * profile in the userInfo field.
	 */
	private void getTrueName() {
		AjaxParams params = new AjaxParams();
		LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//api-userInfo", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 1) {
					SellGoldActivity.this.userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(SellGoldActivity.this, json), UserInfo.class);
				}
			}
		}, null, false);
	}

	/**
	 * Fetches the start and release times for a sale, which goSell passes to the success screen.
	 */
	private void getTradeDate() {
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//?s=api-arrivalTime", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 1) {
					try {
						JSONObject tradeDate = new JSONObject(JsonUtil.getResults(SellGoldActivity.this, json));
						// optString gives "" when a key is absent, so these fields are never set
						// to null by a success reply.
						startTime = tradeDate.optString("buy_start_time");
						releaseTime = tradeDate.optString("buy_release_time");
					} catch (JSONException e) {
						// 解析失败时保留原有时间
					}
				}
			}
		}, null, false);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.bt_sellGold) {
			MobclickAgent.onEvent(SellGoldActivity.this, "31004");
			MyApplication.onEvent(SellGoldActivity.this, "卖金页", "提交");
			sellGold();
		} else if (v.getId() == R.id.tv_sellAll) {
			MobclickAgent.onEvent(SellGoldActivity.this, "31003");
			MyApplication.onEvent(SellGoldActivity.this, "卖金页", "全部");
			// setText already reruns CalculationMoney through the watcher; the explicit call
			// computes the same values again.
			etSellGrams.setText(canSellAmount);
			CalculationMoney();
		} else if (v.getId() == R.id.tv_textBack) {
			MobclickAgent.onEvent(SellGoldActivity.this, "31005");
			MyApplication.onEvent(SellGoldActivity.this, "卖金页", "返回");
		} else if (v.getId() == R.id.iv_question) {
			// This prompt only explains the fee; its confirm handler does nothing, and cancel
			// closes it.
			final PromptDialog dialog = new PromptDialog(SellGoldActivity.this, R.style.MyDialog, "", "手续费=卖出克数 × 最新金价 × 0.0015");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {
				@Override
				public void sure(String str) {

				}
			}, new DialogCancleInter() {
				@Override
				public void cancle() {
					dialog.cancel();
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.ll_clearGram) {
			// Clearing grams fires the watcher, which resets the money and fee boxes to zero.
			etSellGrams.setText("");
		}
	}

	/**
	 * Sent to the success screen as "true" or "false"; sellGold sets it to "false" before each
	 * password dialog.
	 */
	String bandCard;

	/**
	 * Checks the grams, then opens the password dialog showing the net money. A non-empty password
	 * goes to goSell without recalculation.
	 */
	final void sellGold() {
		String sellGramNumber = etSellGrams.getText().toString().trim();
		if (TextUtils.isEmpty(sellGramNumber)) {
			ToastUtil.showToast(SellGoldActivity.this, "克数不能为空");
		} else {
			// Saved so that goSell can fall back to these grams if the box is empty when it
			// resubmits at a new price.
			weight_tag = sellGramNumber;
			double sellGram = Double.parseDouble(sellGramNumber);
			// Zero grams is rejected. The limit check below compares parsed doubles, so "1.50" and
			// "1.5" count as equal.
			if (sellGram == 0) {
				ToastUtil.showToast(SellGoldActivity.this, "您出售的黄金克数必须高于0.0001克");
			} else if (Double.parseDouble(sellGramNumber) > Double.parseDouble(canSellAmount)) {
				ToastUtil.showToast(SellGoldActivity.this, "您最多可出售的黄金克数为" + canSellAmount + "克");
			} else {
				bandCard = "false";
				// Shows the money box text, for example "447.75元", as the amount paid out.
				dialog = new TransPwdDialog(SellGoldActivity.this, R.style.MyDialog, etSellMoney.getText().toString().trim(), "至存钱罐", "sell", bandCard, "sell");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOkCancleListener(new TransSureInter() {
					@Override
					public void sure(String password) {
						MobclickAgent.onEvent(SellGoldActivity.this, "31006");
						MobclickAgent.onEvent(SellGoldActivity.this, "31007");
						MyApplication.onEvent(SellGoldActivity.this, "卖金支付页", "确定");
						MyApplication.onEvent(SellGoldActivity.this, "卖金支付页", "输入交易密码");
						if (!TextUtils.isEmpty(password)) {
							// Kept for PriceChangeConfirm, which resubmits with it after the price
							// moves.
							transPwd_save = password;
							goSell(transPwd_save, false);
						} else {
							ToastUtil.showToast(SellGoldActivity.this, "交易密码不能为空");
						}
					}
				}, new DialogCancleInter() {
					@Override
					public void cancle() {
						dialog.cancel();
					}
				});
				// Cancelling the password dialog reloads the price and the fee; the price callback
				// clears the amounts the user typed.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						reStartGetGoldPrice(0);
						getFee();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Ends the pull-to-refresh animation; GoldPriceCallBack calls it on both success and failure.
	 */
	final void stopRefresh() {
		refreshListView.onHeaderRefreshFinish();
	}

	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		// getData also reloads the price through getFee with flag 0. The extra call with flag 1 is
		// the one that shows the success toast.
		getData();
		reStartGetGoldPrice(1);
	}

	/**
	 * Finishes this screen when the CLOSE_ACTIVITY broadcast arrives.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SellGoldActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initView.
		unregisterReceiver(myReceiver);
		a_2.getInstance().flush(SellGoldActivity.this);
	}

	/**
	 * Grams from the last sellGold that passed the empty check.
	 */
	private String weight_tag;

	/**
	 * If recalculate is true, the net amount is recomputed from grams at the current price, with the same
	 * rounding as CalculationMoney. Otherwise the two displayed box values are sent as shown.
	 */
	final void goSell(String password, Boolean recalculate) {
		progressDialog = CommonUtil.createLoadingDialog(SellGoldActivity.this, "提交订单,请稍后");
		String weight;
		String payments;
		// When the price has moved, the net amount is rebuilt from the grams and the new
		// currentPrice instead of being read from the box.
		if (recalculate) {
			if (TextUtils.isEmpty(etSellGrams.getText().toString().trim())) {
				weight = weight_tag;// 上次输入的克数
			} else {
				weight = etSellGrams.getText().toString().trim();
			}
			double byWeightNum = Double.parseDouble(weight);
			subtotal = ArithUtils.mul(byWeightNum, currentPrice);
			subtotal = ArithUtils.roundLost(subtotal, 2);
			fee = subtotal * feeProportion;
			fee = ArithUtils.roundAdd(fee, 2);
			payments = "" + ArithUtils.sub(subtotal, fee);
		} else {
			weight = etSellGrams.getText().toString().trim();
			payments = etSellMoney.getText().toString().trim();
		}
		// The server gets bare numbers, so the unit suffixes written by this class are stripped
		// first.
		final String wei_result = weight.replace("克", "");
		String pay_result = payments.replace("元", "");
		AjaxParams params = new AjaxParams();
		params.put("xpassword", password.trim());
		params.put("weight", wei_result);
		params.put("payments", pay_result);
		// Sends the price the amounts were based on; the server compares it with its own price to
		// decide whether the price has moved.
		params.put("goldprice", Double.toString(currentPrice));
		params.put("sellTo", "1");
		LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());

		// On code 1 it opens the success screen. On a failure code with a result body, it fills
		// the price-change details and, if the body marks gold_is_change as "1", shows
		// ReSellDialog.
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//api-sellgold", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("buySellFlag", "sell");
					bundle.putString("startTime", startTime);
					// Read from the box again after the reply arrives, not from wei_result.
					bundle.putString("weight", etSellGrams.getText().toString().trim().replace("克", ""));
					bundle.putString("releaseTime", releaseTime);
					bundle.putString("orderId", JsonUtil.getResults(SellGoldActivity.this, json));
					bundle.putString("proType", proType);
					bundle.putString("bandCard", bandCard);
					startActivity(BuySuccessActivity.class, bundle, true);
					// dialog is the password dialog from sellGold, closed only after the next
					// screen starts.
					dialog.cancel();
				} else if (JsonUtil.getCode(json) == Constant.FAILED) {
					if (!JsonUtil.getResults(SellGoldActivity.this, json).equals("")) {
						dialog.cancel();
						GoldPriceChangeInfo sellGoldInfo = JsonUtil.jsonToObject(JsonUtil.getResults(SellGoldActivity.this, json), GoldPriceChangeInfo.class);
						if (!TextUtils.isEmpty(JsonUtil.getResults(SellGoldActivity.this, json))) {
							// Holds the server's new price next to the price sent, the grams and
							// the rate, so the dialog can show both prices.
							sellGoldPriceChangeDialogParameterInfo.setCurrentGoldPrice(sellGoldInfo.getGold_price());
							sellGoldPriceChangeDialogParameterInfo.setOrderPrice("" + currentPrice);
							sellGoldPriceChangeDialogParameterInfo.setWeight(wei_result);
							sellGoldPriceChangeDialogParameterInfo.setFeeProportion(feeProportion);
							if (sellGoldInfo.getGold_is_change().equals("1")) {
								ReSellDialog(sellGoldInfo);
							}
						}
					}
				}
			}
		}, null, true);
	}

	/**
	 * Shows the submitted and the current price. Its re-order button reloads the price with flag 1,
	 * which also ends any pull-to-refresh animation; its pay button sells again at the new price.
	 */
	final void ReSellDialog(final GoldPriceChangeInfo goldInfo) {
		MobclickAgent.onEvent(SellGoldActivity.this, "34603");
		MyApplication.onEvent(SellGoldActivity.this, "卖金波动浮层", "卖金");
		// The "sure" listener here acts as re-order: it closes the dialog and reloads the price.
		// The second listener, PriceChangeConfirm, sells again at the new price.
		final GoldPriceChangeDialog dialog = new GoldPriceChangeDialog(SellGoldActivity.this, R.style.MyDialog, sellGoldPriceChangeDialogParameterInfo, "sell", "JinShengBao");
		dialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				dialog.cancel();
				MobclickAgent.onEvent(SellGoldActivity.this, "34602");
				MyApplication.onEvent(SellGoldActivity.this, "卖金波动浮层", "取消");
				reStartGetGoldPrice(1);
			}
		}, new PriceChangeConfirm(this, dialog));
		dialog.show();
	}

	@Override
	protected void onResume() {
		// The analytics page calls here pair with the ones in onPause, and the init call on a_2
		// pairs with its flush in onDestroy.
		super.onResume();
		MobclickAgent.onPageStart("SellGoldActivity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		a_2.getInstance().init(SellGoldActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SellGoldActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Checks whether trading is closed. Code 2 means it is closed, and its close_time goes into a
	 * full-screen notice.
	 */
	final void getCloseData() {
		AjaxParams params = new AjaxParams();
		AfinalNetTask.getDataByPost(this, "https://login.goldshop.example//?s=api-isClose", params, new HttpCallBack() {
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) == 2) {
					try {
						JSONObject closeInfo = new JSONObject(JsonUtil.getResults(SellGoldActivity.this, json));
						initPopupWindow(closeInfo.optString("close_time"));
					} catch (JSONException e) {
						// 解析失败时不显示休市提示
					}
				}
			}
		}, null, false);
	}

	final void initPopupWindow(String closeTime) {
		// Builds the closed-market notice; dismissing it finishes this screen.
		View popupWindow_view = getLayoutInflater().inflate(R.layout.is_close, null);
		TextView tv_time = (TextView) popupWindow_view.findViewById(R.id.tv_closeTime);
		tv_time.setText(closeTime);
		ImageView picView = (ImageView) popupWindow_view.findViewById(R.id.iv_closePic);
		ImageLoader.getInstance().displayImage("http://www.goldshop.example/Public/Mob/Images/stop_trade_pro1.png", picView);

		// Fills the window, so the form underneath cannot be used while it shows.
		popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		// A background drawable lets a focusable PopupWindow close on back or an outside touch on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SellGoldActivity.this.finish();
			}
		});
		popupWindow.showAsDropDown(llContainer, 0, 0);
	}

	/**
	 * Grams watcher that recalculates only while the grams box has focus. It shows the clear
	 * button only while the box has text.
	 */
	static class GramsWatcher implements TextWatcher {

		private final SellGoldActivity activity;

		 GramsWatcher(SellGoldActivity activity) {
			this.activity = activity;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Programmatic setText while another view has focus does not recalculate here.
			if (activity.etSellGrams.hasFocus()) {
				activity.CalculationMoney();
			}

			if (!TextUtils.isEmpty(activity.etSellGrams.getText())) {
				activity.llClearGram.setEnabled(true);
				activity.llClearGram.setVisibility(View.VISIBLE);
			} else {
				activity.llClearGram.setEnabled(false);
				activity.llClearGram.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Opens the sell flow as soon as its view gains focus, with the same checks as the sell
	 * button.
	 */
	static class SellOnFocus implements View.OnFocusChangeListener {

		 SellOnFocus(SellGoldActivity sellGoldActivity) {
			activity = sellGoldActivity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				activity.sellGold();
			}

		}

		private final SellGoldActivity activity;
	}

	// 获取暖心提示
	static class SlipCallBack extends HttpCallBack {

		private final SellGoldActivity activity;

		SlipCallBack(SellGoldActivity sellGoldActivity) {
			this.activity = sellGoldActivity;
		}

		@Override
		public void onSuccess(String result) {
			// Shows the tip row with text from the reply. Any code other than 1 hides it.
			if (JsonUtil.getCode(result) == 1) {
				activity.llSlip.setVisibility(View.VISIBLE);
				if (JsonUtil.checkedResults(activity, result)) {
					SlipInfo slipInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), SlipInfo.class);
					// 1 text 2 URL
					activity.tvSlipText.setText(slipInfo.getContent());
					// The target taken from the reply replaces any value set by getIsShowSlip.
					activity.slip_goto = slipInfo.getGoto_url();
				}
			} else {
				activity.llSlip.setVisibility(View.GONE);
			}
		}
	}

	// 刷新
	static class GoldPriceCallBack extends HttpCallBack {

		/**
		 * Handles the price reply: it stores the sell price, clears the boxes, shows the price in
		 * the title bar, reveals the form and sets the hints.
		 */
		private final SellGoldActivity activity;
		/**
		 * 1 shows a success toast after a pull-to-refresh; 0 loads quietly.
		 */
		private final int refreshFlag;

		GoldPriceCallBack(SellGoldActivity sellGoldActivity, int i) {
			this.activity = sellGoldActivity;
			this.refreshFlag = i;
		}

		@Override
		public void onSuccess(String result) {
			activity.stopRefresh();
			if (JsonUtil.getCode(result) == 1) {
				if (JsonUtil.checkedResults(activity, result)) {
					GoldPriceInfo vo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), GoldPriceInfo.class);
					// An empty sell price sets currentPrice to 0, so every amount worked out after
					// that is zero.
					if (!TextUtils.isEmpty(vo.getSell())) {
						activity.currentPrice = StrUtil.strToDouble(vo.getSell());
					} else {
						activity.currentPrice = 0.00;
					}
					// Cleared before setViewHint, which fills and clears the boxes again to build
					// its hints.
					activity.etSellGrams.setText("");
					activity.etSellMoney.setText("");
					activity.tvUserName.setText("最新金价：" + vo.getSell() + "元/克");
					activity.setViewData();
					activity.setViewHint();
					if (refreshFlag == 1) {
						ToastUtil.showToast(activity, "刷新成功");
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error, int statusCode, String msg) {
			super.onFailure(error, statusCode, msg);
			// Stops the refresh animation even when the request fails, so the spinner does not
			// keep running.
			activity.stopRefresh();
		}

	}

	static class FeeCallBack extends HttpCallBack {

		private final SellGoldActivity activity;

		FeeCallBack(SellGoldActivity sellGoldActivity) {
			this.activity = sellGoldActivity;
		}

		@Override
		public void onSuccess(String result) {
			// Reads the rate from the reply's "sell" field as a string, through
			// StrUtil.strToDouble, and does not reload the price.
			int code = JsonUtil.getCode(result);
			if (code == 1) {
				if (JsonUtil.checkedResults(activity, result)) {
					activity.freeInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity, result), FreeInfo.class);
					activity.feeProportion = StrUtil.strToDouble(activity.freeInfo.getSell());
				}
			}
		}
	}

	static class UserInfoCallBack extends HttpCallBack {

		private final SellGoldActivity activity;

		UserInfoCallBack(SellGoldActivity sellGoldActivity) {
			this.activity = sellGoldActivity;
		}

		@Override
		public void onSuccess(String result) {
			if (JsonUtil.getCode(result) == 1) {
				activity.userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(activity.context, result), UserInfo.class);
				// is_binding "1" becomes "true" and any other value "false".
				if (activity.userInfo.getIs_binding().equals("1")) {
					activity.bandCard = "true";// 已绑卡
				} else {
					activity.bandCard = "false";// 没绑卡
				}
			}
		}

	}

	static class ReleaseTimeCallBack extends HttpCallBack {

		private final SellGoldActivity activity;

		ReleaseTimeCallBack(SellGoldActivity sellGoldActivity) {
			this.activity = sellGoldActivity;
		}

		@Override
		public void onSuccess(String result) {
			// On code 1 it first checks whether trading is closed. With a valid result it then
			// shows the release time and reloads the price.
			if (JsonUtil.getCode(result) == 1) {
				activity.getCloseData();
				if (JsonUtil.checkedResults(activity, result)) {
					activity.releaseTime = JsonUtil.getResults(activity, result);
					String data = JsonUtil.getResults(activity, result);
					// The same result string becomes releaseTime and the arrival text.
					activity.tvDaoAcount.setText(data);
					activity.reStartGetGoldPrice(0);
				}
			}
		}
	}

	static class PromptSure implements TransSureInter {

		private final SellGoldActivity activity;

		private final PromptDialog promptDialog;

		 PromptSure(SellGoldActivity sellGoldActivity, PromptDialog promptDialog1) {
			this.activity = sellGoldActivity;
			this.promptDialog = promptDialog1;
		}

		@Override
		public void sure(String key) {
			// Only closes the prompt; the stored activity is not used.
			promptDialog.cancel();
		}
	}

	/**
	 * 卖金浮层
	 * 
	 */
	static class PriceChangeConfirm implements DialogCancleInter {

		/**
		 * Handles the price-change dialog's pay button, which arrives through the listener's
		 * cancle method.
		 */
		private final SellGoldActivity activity;

		private final GoldPriceChangeDialog goldPriceChangeDialog;

		 PriceChangeConfirm(SellGoldActivity activity, GoldPriceChangeDialog goldPriceChangeDialog) {
			this.activity = activity;
			this.goldPriceChangeDialog = goldPriceChangeDialog;
		}

		@Override
		public void cancle() {
			goldPriceChangeDialog.cancel();
			// Takes the new server price as currentPrice before resubmitting, so goSell
			// recalculates with it.
			activity.currentPrice = Double.parseDouble(activity.sellGoldPriceChangeDialogParameterInfo.getCurrentGoldPrice());
			MobclickAgent.onEvent(activity, "34601");
			MyApplication.onEvent(activity, "卖金波动浮层", "确认");
			// Reuses the password from the first dialog, and true makes goSell rebuild the net
			// amount from grams at the new price.
			activity.goSell(activity.transPwd_save, true);
		
		}
	}

	static class CloseNoticeCallBack extends HttpCallBack {

		private final SellGoldActivity activity;

		CloseNoticeCallBack(SellGoldActivity sellGoldActivity) {
			this.activity = sellGoldActivity;
		}

		@Override
		public void onSuccess(String result) {
			// Code -4 shows the closed notice, with the reply's message as its time text.
			if (JsonUtil.getCode(result) == -4) {
				activity.initPopupWindow(JsonUtil.getMessage(result));
			}
		}
	}

	static class PopupDismiss implements PopupWindow.OnDismissListener {

		private final SellGoldActivity activity;

		PopupDismiss(SellGoldActivity sellGoldActivity) {
			activity = sellGoldActivity;
		}

		@Override
		public void onDismiss() {
			// Leaves the screen with the slide-out animation when the closed notice is dismissed.
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
