/*
 * Lets the user enter a gold purchase either as a money amount or as grams, keeps the other field
 * in step using the live gold price, and sends the checked order to the payment screen. Product
 * and card details come from the launching intent, three broadcast receivers are registered, and
 * trade times and the protocol link are requested at start. The limits reply stores priLimitInfo
 * and the first price, and later price refreshes replace that price. currentFocus decides which
 * field's edits drive Calculation. Product types "3" and "4" also get a maturity value in
 * etBxText.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LimitInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

public class BuyGoldActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener{
	@ViewInject(id = R.id.me_pullListView)
	XjPrNoFooterView refreshListView;
	@ViewInject(click = "click", id = R.id.bt_buyGold)
	Button buyGold;
	@ViewInject(id = R.id.cb_agree)
	CheckBox cb;
	@ViewInject(click = "click", id = R.id.tv_servicePro)
	TextView tvService;
	@ViewInject(id = R.id.et_BXText)
	EditText etBxText;
	@ViewInject(click = "click", id = R.id.ll_clearMoney)
	LinearLayout llClearMoney;
	@ViewInject(click = "click", id = R.id.ll_clearGram)
	LinearLayout llClearGram;
	@ViewInject(id = R.id.et_buyMoney)
	EditText etBuyMoney;
	@ViewInject(id = R.id.et_buyGrams)
	EditText etBuyGrams;
	@ViewInject(id = R.id.ll_leftTime)
	LinearLayout llLeftTime;
	@ViewInject(id = R.id.tv_leftTimeValue)
	TextView tvLeftTimeValue;
	@ViewInject(id = R.id.tv_BXName)
	TextView tvBxName;
	@ViewInject(id = R.id.ll_buy)
	LinearLayout llContainer;
	@ViewInject(click = "click", id = R.id.tv_sellAll)
	TextView tvSellAll;
	@ViewInject(id = R.id.ll_grams)
	LinearLayout llGrams;
	@ViewInject(id = R.id.viewLineOne)
	View viewLineOne;
	@ViewInject(id = R.id.viewLineTwo)
	View viewLineTwo;
	@ViewInject(click = "click", id = R.id.iv_question)
	ImageView ivQuestion;
	@ViewInject(id = R.id.ll_BX)
	LinearLayout llBx;
	@ViewInject(id = R.id.tv_daoAcount)
	TextView tvDaoAcount;
	
	/**
	 * The TextWatchers compare against this value, so text that Calculation writes into the other
	 * field does not run Calculation again and bounce values back and forth.
	 */
	int currentFocus = 0;//记录哪个editTest获取了焦点 0表示第一个  1表示第二个
	/**
	 * Stays 0 until the limits reply or a price refresh sets it. Calculation treats 0 as "no
	 * price" on the money path, but the grams path simply multiplies by it and yields 0.00.
	 */
	double currentGoldPrice;//当前实时金价
	/**
	 * Null until the limits reply arrives; buyGold refuses to submit while it is null or has no
	 * single-order limit.
	 */
	private LimitInfo priLimitInfo;
	/**
	 * Not reassigned anywhere in this class; it is forwarded as is to the payment screen.
	 */
	String type= "1";
	String protocol_url; //服务协议的URL
			
	String proType; //产品类型
	private String bankName;
	private String bankCardNum;
	private String proName;
	private String bandCard;
	private String objId;
	private String balance;
	/**
	 * Taken from the intent at start and switched to "balance" by the "all" button before buyGold
	 * forwards it.
	 */
	private String last_pay_method; // 上次的支付方式
	
	/**
	 * Filled by getTradeDate's reply; a submission made before that reply forwards nulls.
	 */
	String startTime, releaseTime;
	
	private String proExceptRate;
	private String limitTerm; //产品期限
	private MyReceiver myReceiver;
	
	private RefreshGoldPrice refreshGoldPriceReceiver;
	private static final int COUNT_DOWN = 0;
	/**
	 * Seconds left for the countdown handler, which decrements it once per message.
	 */
	int time_Countdown;
	
	private String str_Text1, str_Text2, str_Text3; //产品介绍
	
	private MyReceiverBandCard myReceiverBandCard;
	
	// 倒计时
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each COUNT_DOWN message lowers the counter, shows it and schedules the next one a
			// second later. For example, from 3 it shows 2, 1 and 0 over three seconds, and the
			// following message hides the row and ends the chain.
			if (msg.what == COUNT_DOWN) {
				if (time_Countdown > 0) {
					time_Countdown--;
					tvLeftTimeValue.setText(String.valueOf(time_Countdown));
					sendEmptyMessageDelayed(COUNT_DOWN, 1000);
				} else {
					llLeftTime.setVisibility(View.GONE);
				}
			}
		}
	};
	
	@Override
	protected void initView() {
		setContentView(R.layout.buy_gold);
		ActivityManager.addActivity(BuyGoldActivity.this);
		
		//关闭本页面的广播
		myReceiver = new MyReceiver();
		// Every receiver registered here is unregistered in onDestroy; registering one without the
		// other would leak it.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY_PAYSUCCESS));
		
		//刷新金价广播
		refreshGoldPriceReceiver = new RefreshGoldPrice();
		registerReceiver(refreshGoldPriceReceiver, new IntentFilter("android.intent.action.REFRESH_GOLDPRICE"));
		
		//绑卡广播
		myReceiverBandCard = new MyReceiverBandCard();
		registerReceiver(myReceiverBandCard, new IntentFilter(Constant.CLOSE_ACTIVITY_BANDCARD));
		
		// The grams field is configured with 6 and 4 and the money field with 9 and 4. The same 9
		// and 6 are passed to disposeText in the focus listeners below.
		StrUtil.setPricePoint_Int(etBuyGrams, 6);
		StrUtil.setPricePoint_decimal(etBuyGrams, 4);
		
		StrUtil.setPricePoint_Int(etBuyMoney, 9);
		StrUtil.setPricePoint_decimal(etBuyMoney, 4);
		
		tvTitle.setText("买金");
		llContainer.addView(view);	
		
		tvRight.setText("限额说明");
		tvRight.setTextSize(15);
		tvRight.setVisibility(View.VISIBLE);
		// setViewData parses balance with Double.parseDouble, so the launching intent has to
		// supply it as a numeric string.
		objId = getIntent().getStringExtra("obj_id");
		proName = getIntent().getStringExtra("proName");
		bandCard = getIntent().getStringExtra("bandCard");
		proType = getIntent().getStringExtra("proType");
		proExceptRate = getIntent().getStringExtra("except_rate");
		limitTerm = getIntent().getStringExtra("limitTerm");
		bankName = getIntent().getStringExtra("bankName");
		bankCardNum = getIntent().getStringExtra("bankCardNum");
		balance = getIntent().getStringExtra("balance");
		last_pay_method = getIntent().getStringExtra("last_pay_method");
				
		
		// A global pay method is chosen here: 2 when the last method was "balance", and 1 for
		// anything else, including a missing extra.
		if("balance".equals(last_pay_method)){
			Constant.PAY_METHOD = 2;
		}else{
			Constant.PAY_METHOD = 1;
		}
		
		//金保利
		if("4".equals(proType)){
			// Product "4" shows a principal-plus-interest row starting at 0.00 and loads three
			// help lines for the question dialog.
			tvBxName.setText("到期保底本息");
			etBxText.setText("0.00元");
			
			ivQuestion.setVisibility(View.VISIBLE);
			str_Text1 = "1.金保利到期保底本息不受金价波动影响，我们承诺按买入金价计算最低保底收益。";
			str_Text2 = "2.如当前金价<买入金价，市值=(本金+黄金收益)*买入金价";
			str_Text3 = "3.如当前金价>=买入金价，市值=(本金+黄金收益)*当前金价";
			
		// 金抵利
		}else if("3".equals(proType)){
			// Product "3" hides the grams row, and its maturity value shows money plus a gold
			// yield in grams.
			tvBxName.setText("到期本息");
			etBxText.setText("0.00元+0.0000克");
			
			llGrams.setVisibility(View.GONE);
			viewLineOne.setVisibility(View.GONE);
			
			ivQuestion.setVisibility(View.VISIBLE);
			str_Text1 = "1.金抵利黄金收益是在您买入产品时，提前计算出您应获得的黄金收益克数。";
			str_Text2 = "2.到期本息 = 买入金额(元)+ 黄金收益(克)";
			str_Text3 = "3.黄金收益 = 买入金额 / 买入金价*年化黄金收益*已计息天数/365";
			
		}else{
			// All other products hide the maturity row and the question icon, and the help texts
			// stay null.
			viewLineTwo.setVisibility(View.GONE);
			llBx.setVisibility(View.GONE);
			ivQuestion.setVisibility(View.INVISIBLE);
		}
		
		// 设置输入框焦点
		etBuyMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus claims currentFocus for this field before reformatting it. Because
				// setText fires this field's TextWatcher, Calculation runs again whenever
				// currentFocus still points here.
				if(hasFocus){
					currentFocus = 0;
					etBuyMoney.setText(StrUtil.disposeText(etBuyMoney, 9));
				}else{
					etBuyMoney.setText(StrUtil.getPrice(etBuyMoney));
				}
				
			}

		});
		// 只响应当前获取焦点的输入框
		etBuyMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reacts only while the money field is the one being edited; otherwise the change
				// came from Calculation filling it from grams.
				if(currentFocus == 0){
					Calculation();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// 设置输入框焦点
				etBuyGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							currentFocus = 1;
							// Mirror of the money listener: focus sets currentFocus to 1, and
							// reformatting re-runs Calculation through the grams watcher.
							etBuyGrams.setText(StrUtil.disposeText(etBuyGrams, 6));
						}else{
							etBuyGrams.setText(StrUtil.getPrice(etBuyGrams));
						}
					}
				});	
				etBuyGrams.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Ignores changes while the money field drives, so the grams value
						// Calculation writes does not feed back.
						if(currentFocus == 1){
							Calculation();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});	
				// Trade times and the protocol link are fetched once here; trade times are fetched
				// again after every successful price refresh.
				getTradeDate();
				getProtocolURL();
				
				refreshListView.setOnHeaderRefreshListener(this);
				refreshListView.setPullRefreshEnable(true);
				refreshListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	//  下拉刷新后执行的方法
		final void stopRefresh() {
			
			// Ends the pull-to-refresh spinner; the only caller is the price reply when
			// refreshType is 1.
			refreshListView.onHeaderRefreshFinish();
		}
	private void getProtocolURL(){
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);
		// protocol_url stays null until this reply arrives, and the service link forwards whatever
		// value it holds at the time of the tap.
		AfinalNetTask.getDataByPost(BuyGoldActivity.this, "https://login.goldtrade.example//?s=object-getProtocol", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				try {
					super.onSuccess(t);
					JSONObject response = new JSONObject(t);
					protocol_url = response.optJSONObject("data").optString("protocol_url");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, null, false);
	}
	
	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		// The reply is parsed into LimitInfo; if parsing yields null, the screen keeps its
		// previous hints, price and limits.
		AfinalNetTask.getDataByPost(BuyGoldActivity.this, "https://login.goldtrade.example//?s=object-getObjLimit", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LimitInfo limitInfo = JsonUtil.jsonToObject(t, LimitInfo.class);
				if (limitInfo != null) {
					setViewData(limitInfo);
				}
			}

		}, null, true);
	}
	
	/**
	 * 根据键入的金克或金额按比例显示另一个
	 */
	final void Calculation(){
		// Money path: cleans the typed amount, derives grams from it, and updates the maturity
		// value.
		if(currentFocus == 0){
			String money = etBuyMoney.getText().toString().trim();
			// A lone "0" is cleared, so the amount cannot start with a zero. The setText re-enters
			// through the watcher with empty text, which is then treated as 0 and clears the grams
			// field.
			if("0".equals(money)){
				etBuyMoney.setText("");
			}else{
				int position = money.indexOf(".");
				if(money.indexOf(".") != -1){
					// More than two decimals are cut to two, so "12.345" becomes "12.34", and the
					// cursor is moved to the end. That setText re-enters Calculation once with the
					// shortened text, and this call then continues with the same value.
					if(money.substring(position+1).length()>2){
						money = money.substring(0, position+3);
						etBuyMoney.setText(money);
						etBuyMoney.setSelection(money.length());
					}
				}
				if("".equals(money)){
					money = "0";
				}
				try {
					double d_money = Double.parseDouble(money);
					if(currentGoldPrice != 0){
						// Grams equal money divided by price to 6 places, then roundLost to 4
						// places. For example, 100 at a price of 250 gives 0.4. A result of 0.0
						// clears the grams field instead of showing zero.
						double buy_gold = ArithUtils.div(d_money, currentGoldPrice, 6);
						buy_gold = ArithUtils.roundLost(buy_gold, 4);
						if(buy_gold ==0.0){
							etBuyGrams.setText("");
						}else{
							etBuyGrams.setText(ArithUtils.round(buy_gold));
						}
						
						countDLBLXi(d_money);
						
					}else{
						ToastUtil.showToast(this, "金价获取失败");
					}
				} catch (NumberFormatException e) {
					etBuyMoney.setText("");
					ToastUtil.showToast(this, "输入异常");
				}
			}
		}else if(currentFocus == 1){
			// Grams path: cuts the input beyond four decimals, so "1.23456" becomes "1.2345", then
			// derives money.
			String gram = etBuyGrams.getText().toString().trim();
			int position = gram.indexOf(".");
			if(gram.indexOf(".") != -1){
				if(gram.substring(position+1).length()>4){
					gram = gram.substring(0, position+5);
					etBuyGrams.setText(gram);
					etBuyGrams.setSelection(gram.length());
				}
			}	
			if("".equals(gram)){
				gram = "0";
			}
			try {
				DecimalFormat dm = new DecimalFormat("######0.00"); 
				// Money equals grams times price, passed through roundAdd to 2 places and
				// formatted with two decimals. For example, 0.4 g at 250 gives "100.00". Writing
				// the money field does not re-run Calculation because currentFocus is 1.
				double gram_payment = ArithUtils.mul(Double.parseDouble(gram), currentGoldPrice);
				gram_payment = ArithUtils.roundAdd(gram_payment, 2);
				
				etBuyMoney.setText(dm.format(gram_payment));
				
				countDLBLXi(gram_payment);
				
			} catch (NumberFormatException e) {
				
				ToastUtil.showToast(this, "输入异常");
			}
			
		}
	}
	
	/**
	 * 计算到期本息
	 */
	private void countDLBLXi(double money){
		//金抵利
		if("3".equals(proType)){
			// Leaves the maturity text unchanged when the rate, the term or the price is missing.
			if(proExceptRate == null || limitTerm == null || currentGoldPrice == 0){
				return;
			}
			double rate = Double.parseDouble(proExceptRate); //收益率	
			double term = Double.parseDouble(limitTerm); //期限
			
			// Gold yield in grams equals rate percent times the grams bought, times term/365. For
			// example, money 1000, price 250, rate 3.65 and term 100 give 3.65*4*100/365/100 =
			// 0.04 g. The money part is printed by double concatenation, for example 1000.0.
			double dlbXi = rate * (money / currentGoldPrice) * term / 365 / 100;
			dlbXi = ArithUtils.roundLost(dlbXi, 4);
			
			etBxText.setText(money+"元+"+ArithUtils.round(dlbXi) +"克");
			
		//金保利
		}else if("4".equals(proType)){
			//计算 本金*0.0xx*期限/365天/100
			double jinbaolibenxi = money*Double.parseDouble(proExceptRate);
			// Interest equals money*rate*term/365/100 and is added to the principal. For example,
			// 1000 at 3.65 over 100 days gives 10, so the row shows 1010 after roundAdd to 2
			// places.
			jinbaolibenxi = jinbaolibenxi*Double.parseDouble(limitTerm);
			jinbaolibenxi = jinbaolibenxi / 365; // 天数
			jinbaolibenxi = jinbaolibenxi / 100;
			
			String str = ArithUtils.roundAdd(money+jinbaolibenxi, 2) +"";
			etBxText.setText(str +"元");
		}
		
	}
	
	final void setViewData(LimitInfo info){
		// Stored for buyGold's limit checks and for the refresh logic in onHeaderRefresh.
		priLimitInfo = info;
		//最新金价
		tvUserName.setTextColor(getResources().getColor(R.color.orange_new));
		tvUserName.setVisibility(View.VISIBLE);
		tvUserName.setText("最新金价："+ info.getGold_price()+"元/克");
		// First price source; reStartGetGoldPrice later overwrites both the label and this value.
		currentGoldPrice = StrUtil.strToDouble(info.getGold_price().trim());
		
		// A positive balance shows the "all" button and puts the balance in the hint. Otherwise
		// the hint comes from the limits, and product "3" uses the user-level message.
		if(Double.parseDouble(balance) >0){
			tvSellAll.setVisibility(View.VISIBLE);
			etBuyMoney.setHint("余额"+balance+"元");
		}else{
			tvSellAll.setVisibility(View.GONE);
			if("3".equals(proType)){
				etBuyMoney.setHint(info.getLimit_user_high_mess());
			}else{
				etBuyMoney.setHint(info.getLimit_high_mess());
			}
			
		}
		if("0".equals(info.getUser_limit_type())){
			etBuyGrams.setHint(info.getLimit_low_mess());
		}else{
			etBuyGrams.setHint(info.getLimit_low_mess());
		}
		
		//金抵利
		if("3".equals(proType)){
			// Focusing the money field triggers its focus listener, which sets currentFocus to 0.
			etBuyMoney.requestFocus();
		}
	}

	@Override
	public void click(View view) {
		// 提交
		if(view.getId() == R.id.bt_buyGold){
			MyApplication.onEvent(BuyGoldActivity.this, "买金页", "提交");
			// Product types "0" and "2" log an extra analytics event on top of the generic one.
			if("0".equals(proType)){
				MobclickAgent.onEvent(this, "45303");
			}else if("2".equals(proType)){
				MobclickAgent.onEvent(this, "45203");
			}
			buyGoldBefore();
		//服务协议返回的H5的页面
		}else if(view.getId() == R.id.tv_servicePro){
			Bundle bundle = new Bundle();
			bundle.putString("from", "service");
			// The URL is null if the protocol reply has not arrived yet.
			bundle.putString("url", protocol_url);
			IntentUtil.startActivity(this, HfiveActivity.class, bundle,true);

			MyApplication.onEvent(BuyGoldActivity.this, "买金页", "服务协议");
		}else if(view.getId() == R.id.iv_question){
			// The three lines were set in initView for products "3" and "4"; for other products
			// the icon is hidden.
			PromptDialog dialog = new PromptDialog(this, R.style.MyDialog, "", str_Text1, str_Text2, str_Text3);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {
				
				@Override
				public void sure(String str) {
					dialog.dismiss();
				}
			}, new DialogCancleInter() {
				
				@Override
				public void cancle() {
					dialog.dismiss();
					
				}
			});
			dialog.show();
		}else if(view.getId() == R.id.tv_sellAll){
			MyApplication.onEvent(BuyGoldActivity.this, "买金页", "全部");
			// Focus is forced to money first so that the watcher and the explicit Calculation call
			// derive grams from the full balance; the pay method then switches to balance.
			currentFocus = 0;
			etBuyMoney.requestFocus();
			etBuyMoney.setText(balance);
			Calculation();
			last_pay_method = "balance";
		}else if(view.getId() == R.id.tv_right){
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.goldtrade.example/m/app/banklimit.html");
			bundle.putString("from", BuyGoldActivity.class.getSimpleName());
			IntentUtil.startActivity(this, HfiveActivity.class, bundle,false);
			//清空输入框
		}else if(view.getId() == R.id.ll_clearGram || view.getId() == R.id.ll_clearMoney){
			// Clearing the focused field fires its watcher, so Calculation treats the empty text
			// as 0 and the other field ends up empty or 0.00.
			etBuyGrams.setText("");
			etBuyMoney.setText("");
		}else if(view.getId() == R.id.tv_textBack){
			MyApplication.onEvent(BuyGoldActivity.this, "买金页", "返回");
		}
	}
	
	/**
	 * 判断是否能购金
	 */
	private void buyGoldBefore(){
		// The agreement box has to be checked before any amount validation runs.
		if(cb.isChecked()){
				buyGold();
		}else{
			ToastUtil.showToast(this, "请选择服务协议");
		}
	}
	
	/**
	 * 买金
	 */
	private void buyGold(){
		String money = etBuyMoney.getText().toString().trim().replace("元", "");
		String buy_grams ;

		if(TextUtils.isEmpty(money)){
			ToastUtil.showToast(this, "金额不能为空");
		}else if(Double.parseDouble(money) == 0){
			ToastUtil.showToast(this, "您的买入金额低于起购金额，请重新选购");
		}else {
			//单笔限额未加载
			if(priLimitInfo == null || priLimitInfo.getLimit_high() == null){
				ToastUtil.showToast(this, "单笔限额加载失败,请返回重试");
				return;
			}

			//用户限额不为空
			if(!TextUtils.isEmpty(priLimitInfo.getLimit_user_high())){
			 if("false".equals(bandCard)){
				//按金克比较
				if("0".equals(priLimitInfo.getUser_limit_type())){
					// Limit type "0" compares grams; the grams-times-price value assigned to money
					// here is not what gets forwarded, because the fields are reread below.
					buy_grams = etBuyGrams.getText().toString().trim().replace("克", "");
					money = Double.toString(ArithUtils.mul(StrUtil.strToDouble(buy_grams), currentGoldPrice));
					//选购金额低于限额
					if(StrUtil.strToDouble(buy_grams) < StrUtil.strToDouble(priLimitInfo.getLimit_low())){
						ToastUtil.showToast(this, "最低选购"+ priLimitInfo.getLimit_low()+"克,请您重新选购");
						return;
					}else if((StrUtil.strToDouble(buy_grams) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))
							&& CheckedLimitUserHigh(StrUtil.strToDouble(buy_grams), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))){
							return;
					}
				//按金额比较
				}else  if("1".equals(priLimitInfo.getUser_limit_type())){
					//选购金额低于限额
					if(StrUtil.strToDouble(money) < StrUtil.strToDouble(priLimitInfo.getLimit_low())){
						Double low_grams = ArithUtils.div(StrUtil.strToDouble(priLimitInfo.getLimit_low()), currentGoldPrice, 4);
						ToastUtil.showToast(this, "最低选购"+ priLimitInfo.getLimit_low()+"元,请您重新选购");
						return;
					}else if((StrUtil.strToDouble(money) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))
							&& CheckedLimitUserHigh(StrUtil.strToDouble(money), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))){
							return;
					}
				}
			 }
			 else{
				//按金克比较
				if("0".equals(priLimitInfo.getUser_limit_type())){
					buy_grams = etBuyGrams.getText().toString().trim().replace("克", "");
					money = Double.toString(ArithUtils.mul(StrUtil.strToDouble(buy_grams), currentGoldPrice));
					//选购金额低于限额
					if(StrUtil.strToDouble(buy_grams) < StrUtil.strToDouble(priLimitInfo.getLimit_low())){
						ToastUtil.showToast(this, "最低选购"+ priLimitInfo.getLimit_low()+"克,请您重新选购");
						return;
					}else if((StrUtil.strToDouble(buy_grams) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))
							&& CheckedLimitUserHigh(StrUtil.strToDouble(buy_grams), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))){
							return;
					}
				//按金额比较
				}else  if("1".equals(priLimitInfo.getUser_limit_type())){
					//选购金额低于限额
					if(StrUtil.strToDouble(money) < StrUtil.strToDouble(priLimitInfo.getLimit_low())){
						Double low_grams = ArithUtils.div(StrUtil.strToDouble(priLimitInfo.getLimit_low()), currentGoldPrice, 4);
						ToastUtil.showToast(this, "最低选购"+ priLimitInfo.getLimit_low()+"元,请您重新选购");
						return;
					}else if((StrUtil.strToDouble(money) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))
							&& CheckedLimitUserHigh(StrUtil.strToDouble(money), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))){
							return;
					}
				 }
				}
			}
			// Both values are reread from the fields, so the forwarded strings are exactly what
			// the user sees.
			money = etBuyMoney.getText().toString().trim().replace("元", "");
			buy_grams = etBuyGrams.getText().toString().trim().replace("克", "");
			
			Bundle bundle = new Bundle();
			bundle.putString("obj_id", objId);
			bundle.putString("money", money);
			bundle.putString("buyGrams", buy_grams);
			bundle.putDouble("currentGoldPrice", currentGoldPrice);
			bundle.putString("type", type);
			bundle.putString("proName", proName);
			bundle.putString("startTime", startTime);
			bundle.putString("releaseTime", releaseTime);
			bundle.putString("proType", proType);
			bundle.putString("etBxText", etBxText.getText().toString());
			bundle.putString("bankName", bankName);
			bundle.putString("balance", balance);
			bundle.putString("bankCardNum", bankCardNum);
			bundle.putString("bandCard", bandCard);
			bundle.putString("last_pay_method", last_pay_method);
			// The single-order limit is forwarded for the payment screen together with the side (0
			// money, 1 grams) the user typed on.
			bundle.putString("bankLimitHigh", priLimitInfo.getLimit_high());
			bundle.putInt("currentFocus", currentFocus);
			IntentUtil.startActivity(this, PayGoldActivity.class, bundle,true);
		}
	}
	/**
	 * 检查是否超过用户限额
	 * @param chose 选购的数量
	 * @param high 用户限额，为0时按10000000计
	 * @return true 是超过 假没有超过
	 */
	private boolean CheckedLimitUserHigh(Double chose, Double high){
		if(0 == high){
			high = 10000000D;
		}
		//选购金额高于限额
		if(chose > high){
			// Shows the server's user-limit message; a return of true makes buyGold stop.
			ToastUtil.showToast(this, priLimitInfo.getLimit_user_high_mess());
			return true;		
		}
		return false;
	}
	
	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		// Until limits have loaded once, they are requested again. After that they are fetched
		// again only if the single-order limit is missing, and the live price is always fetched again.
		if(priLimitInfo != null){
			if(priLimitInfo.getLimit_high() == null){
				getData();
			}
			// Passing 1 makes the price reply end the refresh spinner.
			reStartGetGoldPrice(1);
		}else{
			getData();
			reStartGetGoldPrice(1);
		}
		
	}
	@Override
	protected void onDestroy() {
		// Matches the three registrations in initView.
		unregisterReceiver(myReceiver);
		unregisterReceiver(refreshGoldPriceReceiver);
		unregisterReceiver(myReceiverBandCard);
		super.onDestroy();
		a_2.getInstance().flush(BuyGoldActivity.this);
	}
	
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast on the close action ends this screen.
			finish();
		}
	}
	class RefreshGoldPrice extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches the price and clears grams. When grams has focus, the clearing runs
			// Calculation and sets money to 0.00.
			reStartGetGoldPrice(1);
			etBuyGrams.setText("");
		}
	}
	
	//重新获取金价
		private void reStartGetGoldPrice(final int refreshType){
			AjaxParams params = new AjaxParams();
			AfinalNetTask.getDataByPost(BuyGoldActivity.this, "https://login.goldtrade.example//api-getgold", params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						try {
							super.onSuccess(t);
							JSONObject response = new JSONObject(t);
							String realPrice = response.optJSONObject("data").optString("gprice");
							// Only a non-empty price updates the label and currentGoldPrice and
							// triggers a new trade-time fetch. Amounts already entered are not
							// recalculated until the user edits them again.
							if (realPrice != null && !"".equals(realPrice)) {
								tvUserName.setText("最新金价："+realPrice+"元/克");
								currentGoldPrice = StrUtil.strToDouble(realPrice);
								getTradeDate();
							}
							// Every caller passes 1, so the spinner stops after any parsed reply,
							// including one without a price.
							if(refreshType == 1){
								stopRefresh();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

			}, null, false);
		}
		
		/**
		 * 获取交易时间
		 */
		private void getTradeDate(){
			AjaxParams params = new AjaxParams();
			params.put("obj_id", objId);
			AfinalNetTask.getDataByPost(BuyGoldActivity.this, "https://login.goldtrade.example//?s=api-getTradeDate", params, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					try {
						super.onSuccess(t);
						JSONObject response = new JSONObject(t);
						// These times are forwarded by buyGold; until this reply arrives they are
						// null.
						startTime = response.optJSONObject("data").optString("starttime");
						releaseTime = response.optJSONObject("data").optString("releasetime");
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, null, false);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			String activityName = getClass().getName();
			a_2.getInstance().init(this);
			// Page timing starts here and ends in onPause; the calls must stay paired.
			MobclickAgent.onPageStart(activityName);
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(getClass().getName());
			MobclickAgent.onPause(this);
		}
		
		/** 从后台返回是否可以购金 */
		final void getCloseData() {
			AjaxParams params = new AjaxParams();
			AfinalNetTask.getDataByPost(BuyGoldActivity.this,
					"https://login.goldtrade.example//?s=api-isClose", params,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							
							try {
								JSONObject response = new JSONObject(t);
								// Code "0" means success. When is_close is "1", the closed overlay
								// is shown with the close time; otherwise the limits are loaded.
								// Any other code shows the server message, and any exception,
								// including a missing data object, shows a parse-error toast.
								if("0".equals(response.optString("code"))){
									if("1".equals(response.optJSONObject("data").optString("is_close"))){
										initPopupWindow(response.optJSONObject("data").optString("close_time"));
									}else{
										getData();
									}
								}else{
									ToastUtil.showToast(BuyGoldActivity.this, response.optString("msg"));
								}
							} catch (Exception e) {
								ToastUtil.showToast(BuyGoldActivity.this, "数据解析异常");
								e.printStackTrace();
							}
						}
					}, null, false);
		}
		
		final void initPopupWindow(String time) {
			//初始化popupWindow显示
			View contentView = getLayoutInflater().inflate(R.layout.is_close, null);
			TextView tvCloseTime = (TextView) contentView.findViewById(R.id.tv_closeTime);
			tvCloseTime.setText(time);
			ImageView ivClosePic = (ImageView) contentView.findViewById(R.id.iv_closePic);
			ImageLoader.getInstance().displayImage("http://www.goldtrade.example/Public/Mob/Images/stop_trade_pro1.png", ivClosePic);
			// -1 for both sizes means MATCH_PARENT, so the overlay covers the whole window.
			// Setting a background lets back presses and outside taps dismiss it.
			popupWindow = new PopupWindow(contentView, -1, -1);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Dismissing the overlay closes the whole screen, so the user cannot buy while trading
			// is closed.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					finish();
				}
			});
			popupWindow.showAsDropDown(llContainer, 0, 0);
		}
		
		// 接受绑卡成功后发的广播
		class MyReceiverBandCard extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rereads the stored user JSON. Bank name and card number are updated whenever it
				// parses, while bandCard and balance change only when is_binding is "1". Hints are
				// not refreshed here.
				UserInfo info = JsonUtil.jsonToObject(ExpandShareUtil
						.getUserInfo_JSONString(context), UserInfo.class);
				if (info != null) {
					bankName =info.getBank_name();
					bankCardNum = info.getCard_no();
					
					if("1".equals(info.getIs_binding())){
						bandCard = "true";
					balance = info.getBalance();
					}
				}
			}
		}
		
}
