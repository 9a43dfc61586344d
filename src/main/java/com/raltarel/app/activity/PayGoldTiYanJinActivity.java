/*
 * Runs the gold-purchase screen paid from the balance shown on the page: it reads the order
 * (amount, grams, gold price, type, balance) from the launching intent, shows the amount and
 * balance, and posts a buy request once the trade password is entered. A code of 1 opens the
 * success screen. A code of 2 opens a verification-code dialog that finishes the order through
 * buyGoldAdvance. A failure reporting a changed gold price recomputes grams or money at the new
 * price and offers a re-confirm dialog that resubmits. buyGrams, money, currentGoldPrice and
 * payPassWord are shared between the first request, the retry and goSuccess.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.AdvanceInfo;
import com.raltarel.app.bean.GoldPriceChangeDialogParameterInfo;
import com.raltarel.app.bean.GoldPriceChangeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SlipInfo;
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
import com.raltarel.app.widget.GoldPriceChangeDialog;
import com.raltarel.app.widget.PushOnDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class PayGoldTiYanJinActivity extends BaseActivity {
	@ViewInject(click = "click", id = R.id.bt_buyGold)
	Button btBuyGold;
	@ViewInject(id = R.id.ll_buy)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_payMoney)
	TextView tvPayMoney;
	@ViewInject(id = R.id.tv_paybybank)
	TextView tvPaybybank;
	@ViewInject(id = R.id.tv_textBandCard)
	TextView tvTextBandCard;
	@ViewInject(id = R.id.et_transPwd)
	EditText etTransPwd;
	@ViewInject(click = "click", id = R.id.tv_forgetPwd)
	TextView tv_forgetPwd;
	
	@ViewInject(click = "click", id = R.id.ll_slip)
	LinearLayout llSlip;
	@ViewInject(id = R.id.tv_slipText)
	TextView tvSlipText;
	/**
	 * Target URL for the floating layer. It is null until getIsShowSlip gets a result, and it is
	 * passed to HfiveActivity when ll_slip is tapped.
	 */
	String slip_goto;

	private String type,startTime,releaseTime,proType;
	private String objId;
	/**
	 * Both start as intent extras and are overwritten when the server reports a price change, so a
	 * retry and the success screen use the recomputed values.
	 */
	String buyGrams,money;
	private MyReceiver myReceiver;
	private MyReceiverBandCard myReceiverBandCard;


	/**
	 * Filled in goPay just before ReBuyDialog builds a GoldPriceChangeDialog from it, so it always
	 * holds the values of the latest price change.
	 */
	GoldPriceChangeDialogParameterInfo goldPriceChangeDialogParameterInfo = new GoldPriceChangeDialogParameterInfo();
	/**
	 * Gold price sent with the order; the default is 0 if the extra is missing. After a price
	 * change it is replaced by the server price, so the retry submits the new price.
	 */
	double currentGoldPrice;
	/**
	 * Cached by click so the re-confirm path in ReBuyDialog can call goPay again without the user
	 * retyping the password.
	 */
	String payPassWord;
	boolean GoldPriceChanged = false;
	/**
	 * 0 means the amount of money is fixed and grams are recomputed on a price change; any other
	 * value fixes grams and recomputes money.
	 */
	int currentFocus;
	private String balance;
	@ViewInject(id = R.id.sv_scorllView)
	ScrollView svScorllView;
	DecimalFormat df = new DecimalFormat("######0.00");
	@Override
	protected void initView() {
		setContentView(R.layout.pay_gold_tiyanjin);
		ActivityManager.addActivity(this);
		myReceiver = new MyReceiver();
		// Both receivers are registered here and unregistered in onDestroy, and each simply
		// finishes the page. goSuccess itself sends CLOSE_ACTIVITY_PAYSUCCESS, which also closes
		// this page.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY_PAYSUCCESS));
		myReceiverBandCard = new MyReceiverBandCard();
		registerReceiver(myReceiverBandCard, new IntentFilter(Constant.CLOSE_ACTIVITY_BANDCARD));

		progressDialog = CommonUtil.createLoadingDialog(this, "获取数据，请稍候");
		tvTitle.setText("买金");
		llContainer.addView(view);

		objId = getIntent().getStringExtra("obj_id");
		type = getIntent().getStringExtra("type");
		money = getIntent().getStringExtra("money");
		buyGrams = getIntent().getStringExtra("buyGrams");
		startTime = getIntent().getStringExtra("startTime");
		releaseTime = getIntent().getStringExtra("releaseTime");
		currentGoldPrice = getIntent().getDoubleExtra("currentGoldPrice", 0);
		proType = getIntent().getStringExtra("proType");
		balance = getIntent().getStringExtra("balance");
		currentFocus = getIntent().getIntExtra("currentFocus", 0);
		etTransPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		etTransPwd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Scrolls the ScrollView to the bottom 200 ms after each touch on the password
				// field. Returning false lets the EditText still handle the touch and take focus.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLLING), 200);
				return false;
			}
		});
		// Asynchronous request; it only decides whether the floating layer row is shown and what
		// it says.
		getIsShowSlip();
		SetData();
	}
	private void SetData(){
		tvPayMoney.setText(money + "元");
		// The balance extra must be present, because indexOf on null throws. A value with no
		// decimal point is shown as is; otherwise it goes through StrUtil.subDotNum with 2.
		if (balance.indexOf(".") == -1) {
			tvTextBandCard.setText(balance);
		} else {
			tvTextBandCard.setText(StrUtil.subDotNum(balance, 2));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayGoldActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("PayGoldActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		unregisterReceiver(myReceiverBandCard);
		a_2.getInstance().flush(this);
	}
	@Override
	protected void getData() {

	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.bt_buyGold) {
			if (TextUtils.isEmpty(etTransPwd.getText().toString().trim())) {
				ToastUtil.showToast(this, "交易密码不能为空");
			} else {
				// Disables the button for one second so a quick double tap cannot send the buy
				// request twice.
				btBuyGold.setEnabled(false);
				btBuyGold.postDelayed(new Runnable() {

					@Override
					public void run() {
						btBuyGold.setEnabled(true);
					}
				}, 1000);
				// The password is trimmed before it is checked and before it is cached, so
				// surrounding spaces are never sent.
				payPassWord = etTransPwd.getText().toString().trim();
				goPay(payPassWord);
			}
		} else if (v.getId() == R.id.tv_forgetPwd) {
			IntentUtil.startActivity(this, UpBusPwdActivity.class, null, true);
		}else if(v.getId()==R.id.ll_slip){
			Bundle bundle = new Bundle();
			bundle.putString("url", slip_goto);
			bundle.putString("from", "slip");
			IntentUtil.startActivity(this, HfiveActivity.class, bundle, false);
		}
	}

	/**
	 * 试用金买入
	 * @param payPwd
	 */
	public void goPay(String payPwd) {
		// A new loading dialog is created on each call, including retries from ReBuyDialog.
		progressDialog = CommonUtil.createLoadingDialog(this, "正在支付,请稍候");
		AjaxParams params = new AjaxParams();
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put("obj_id", objId);
		params.put("weight", buyGrams);
		params.put("goldprice", "" + currentGoldPrice);
		params.put("payments", money);
		params.put("xpassword", payPwd);
		params.put("type", type);
		params.put("from", "android");
		// The stored login's ukey and uid go with every buy request.
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());

		AfinalNetTask.getDataByPost(this, "https://login.service.example//Simulation-trade-buy", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					goSuccess(t);
				} else if (JsonUtil.getCode(t) == 2) {
					final AdvanceInfo advanceInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
						PayGoldTiYanJinActivity.this, t), AdvanceInfo.class);
					final PushOnDialog dialog = new PushOnDialog(PayGoldTiYanJinActivity.this, R.style.MyDialog);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOkCancleListener(new TransSureInter() {
						@Override
						public void sure(String num) {
							// An empty code only shows a toast, so the dialog stays open for
							// another try.
							if (TextUtils.isEmpty(num)) {
								ToastUtil.showToast(PayGoldTiYanJinActivity.this, "验证码不能为空");
							} else {
								buyGoldAdvance(advanceInfo.getOut_trade_no(), advanceInfo.getTicket(), num, dialog);
							}
						}
					}, new DialogCancleInter() {

						@Override
						public void cancle() {
							dialog.cancel();
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

						}
					});
					dialog.show();
				} else if(JsonUtil.getCode(t) == Constant.FAILED){
					GoldPriceChangeInfo mGoldChangeInfo = JsonUtil.jsonToObject(JsonUtil.getResults(PayGoldTiYanJinActivity.this, t), GoldPriceChangeInfo.class);
					// Only a result whose gold_is_change equals "1" is handled; any other FAILED
					// result does nothing visible.
					if (mGoldChangeInfo != null &&  mGoldChangeInfo.getGold_is_change().equals("1")) {
						GoldPriceChanged = true;
						if (currentFocus == 0) {
							// Money is kept and grams are recomputed: money "1000" at a new price
							// "250" gives div = 4.000000, rounded to 4 places, so buyGrams becomes
							// "4.0".
							double gram = ArithUtils.roundLost(ArithUtils.div(Double.parseDouble(money), Double.parseDouble(mGoldChangeInfo.getGoldprice()), 6), 4);
							buyGrams =  gram+ "";
						}else{
							// Grams are kept and money is recomputed: grams "2" at price "260.5"
							// gives 521.0, rounded to 2 places, so money becomes "521.0".
							double price =  ArithUtils.roundAdd(ArithUtils.mul(Double.parseDouble(buyGrams), Double.parseDouble(mGoldChangeInfo.getGoldprice())), 2);
							money =  price+ "";
						}
						if (!TextUtils.isEmpty(JsonUtil.getResults(PayGoldTiYanJinActivity.this, t))) {
							goldPriceChangeDialogParameterInfo.setCurrentFocus(currentFocus);
							goldPriceChangeDialogParameterInfo.setCurrentGoldPrice(mGoldChangeInfo.getGoldprice());
							goldPriceChangeDialogParameterInfo.setOrderPrice(currentGoldPrice+"");
							goldPriceChangeDialogParameterInfo.setBuyGram(buyGrams);
							goldPriceChangeDialogParameterInfo.setPayMoney(money);
							currentGoldPrice = Double.parseDouble(mGoldChangeInfo.getGoldprice());
							if (mGoldChangeInfo.getGold_is_change().equals("1")) {
								ReBuyDialog(mGoldChangeInfo);
							}
						}
					}
				}	
				else {
					// Any other code shows the server's message as a toast.
					ToastUtil.showToast(PayGoldTiYanJinActivity.this, JsonUtil.getMessage(t));
				}
			}
		}, null, true);
	}
	/**
	 * 重新确认购买对话框
	 */
	final void ReBuyDialog(GoldPriceChangeInfo mGoldChangeInfo){
		MobclickAgent.onEvent(this, "45403");
		MyApplication.onEvent(this, "体验金买入页波动浮层", "买金");
		final GoldPriceChangeDialog dialog = new GoldPriceChangeDialog(PayGoldTiYanJinActivity.this, R.style.MyDialog,goldPriceChangeDialogParameterInfo, "buy", "TiYanJin");
		dialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				// Declining closes the dialog and this page, and asks the gold price screen to
				// refresh its price.
				dialog.cancel();
				finish();
				sendBroadcast();
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				// This branch is logged as the confirm choice. It resubmits through goPay with the
				// cached password and the recomputed grams, money and price.
				dialog.cancel();
				MobclickAgent.onEvent(PayGoldTiYanJinActivity.this, "45401");
				MyApplication.onEvent(PayGoldTiYanJinActivity.this, "体验金买入页波动浮层", "确认");
				goPay(payPassWord);
			}
		});
		dialog.show();
	}
	// 发广播到金价界面把金价取回来
	final void sendBroadcast(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.REFRESH_GOLDPRICE");
		sendBroadcast(intent);
	}
	/**
	 * Builds the extras for BuySuccessActivity, using the server results as the order id.
	 */
	final void goSuccess(String t) {
		Bundle bundle = new Bundle();
		bundle.putString("startTime", startTime); // 开始生息时间
		bundle.putString("weight", buyGrams);
		bundle.putString("releaseTime", releaseTime); // 结束生息时间
		bundle.putString("orderId", JsonUtil.getResults(this, t));
		bundle.putString("proType", proType);
		bundle.putString("comeFrom", "TiYanJin");
		ExpandShareUtil.upateRefreshMeFlag(this, true);
		String etBxText = getIntent().getStringExtra("etBxText");
		// Only product types "3" and "4" add a money entry, taken from the etBxText extra of the
		// launching intent; other types send none.
		if("3".equals(proType)){
			bundle.putString("money", etBxText);
		}else if("4".equals(proType)){
			bundle.putString("money", etBxText);
		}
		// Sent before the success screen starts; MyReceiver finishes this page along with any
		// other page listening for it.
		sendBroadcast(new Intent(Constant.CLOSE_ACTIVITY_PAYSUCCESS));
		startActivity(BuySuccessActivity.class, bundle, true);
	}

	/**
	 * Finishes an order that needs a verification code. Missing order id or ticket only shows a
	 * toast. Any non-1 code is ignored, so the dialog stays open.
	 */
	final void buyGoldAdvance(String orderId, String ticket, String validCode,final PushOnDialog dialog) {
		if (TextUtils.isEmpty(orderId)) {
			ToastUtil.showToast(this, "订单号为空");
		} else if (TextUtils.isEmpty(ticket)) {
			ToastUtil.showToast(this, "推进码为空");
		} else {
			AjaxParams params = new AjaxParams();
			params.put("order_id", orderId);
			params.put("ticket", ticket);
			params.put("valid_code", validCode);

			AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=buy-goldAdvance", params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						dialog.cancel();
						goSuccess(t);
					}
				}
			}, null, false);
		}
	}

	/**
	 * Closes the page when a payment succeeds.
	 */
	class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * Closes the page when CLOSE_ACTIVITY_BANDCARD is broadcast.
	 */
	class MyReceiverBandCard extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	/**
	 * 是否显示小弹层
	 */
	private void getIsShowSlip() {
		AjaxParams params = new AjaxParams();
		params.put("client_type", "android");
		params.put("show_page", "023");
		AfinalNetTask.getDataByPost(this, "https://login.service.example//api4-tools-floatlayer", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				// Code 1 shows the row, but its text and URL are only filled when checkedResults
				// passes; otherwise the row shows its layout text and slip_goto stays null.
				if (JsonUtil.getCode(t) == 1) {
					llSlip.setVisibility(View.VISIBLE);
					if (JsonUtil.checkedResults(PayGoldTiYanJinActivity.this, t)) {
						SlipInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(
							PayGoldTiYanJinActivity.this, t), SlipInfo.class);
						tvSlipText.setText(info.getContent());
						slip_goto = info.getGoto_url();
					}
				} else {
					llSlip.setVisibility(View.GONE);
				}
			}
		}, null, true, false, "PayGoldActivity");
	}

	private static final int MSG_SCROLLING = 1;

	/**
	 * Created with the no-argument constructor during construction, so it runs on that thread's
	 * looper. Only MSG_SCROLLING acts; other messages are just logged.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SCROLLING:
				svScorllView.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			default:
				Log.i("YAO4", "Unhandled msg - " + msg.what);
			}
		}
	};
}
