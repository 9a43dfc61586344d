/*
 * Runs the screen that moves money from the user's balance to a bank card. It uses one of three
 * layouts, chosen by the state field. initView reads the stored login and starts downloadUserInfo.
 * If the profile says a card is bound, the screen shows that card. Otherwise downloadBankList
 * shows either the saved-card list or the form for entering a new card. getData separately loads
 * the bank list that feeds the bank-picker dialog. On confirm, validate copies the current
 * layout's inputs into fields. With no card, addCard first registers the card to get its id.
 * submit then sends those fields and opens the progress screen on success.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SwitchOutInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.listener.NumbericInputWatcher;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.receiver.SMSBroadcastReceiver;
import com.raltarel.app.util.AppUtil;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.BankListNewDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 存钱罐－转出页
 * 
 */
public class TransToBankActivity extends BaseActivity implements BankItemInter {

	/**
	 * These constants are both the values of state and the message codes that mHandler switches
	 * on, so UPDATE_HINT_TEXT and COUNT_DOWN must stay distinct from the three card states.
	 */
	private static final int CARD_STATE_NONE = 0;// 填写银行卡号的状态
	private static final int CARD_STATE_NORMAL = 1;// 有银行卡的状态
	private static final int CARD_STATE_SAFE = 2;// 银行卡已经绑定的状态
	private static final int UPDATE_HINT_TEXT = 3;
	private static final int COUNT_DOWN = 4;
	/**
	 * Action of incoming SMS broadcasts; initView registers the SMS receiver for it with the
	 * highest priority so it sees messages early.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@ViewInject(click = "click", id = R.id.tv_forget_pwd)
	TextView tvForgetPwd;
	@ViewInject(click = "click", id = R.id.bt_confirm)
	Button btConfirm;

	// 选择银行卡界面
	@ViewInject(click = "click", id = R.id.ll_normal_bank)
	LinearLayout llNormalBank;

	@ViewInject(id = R.id.rl_safe_bank)
	RelativeLayout rlSafeBank;

	// 转出金额
	@ViewInject(id = R.id.et_amount)
	EditText etAmount;
	// 验证码
	@ViewInject(id = R.id.et_validate)
	EditText etValidate;
	@ViewInject(id = R.id.et_pwd)
	EditText etPwd;
	
	@ViewInject(id = R.id.et_bank_no)
	EditText etBankNo;

	// 手机号
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;

	@ViewInject(click = "click", id = R.id.tv_all)
	TextView tvAll;
	
	@ViewInject(id = R.id.tv_recharge_time_info)
	TextView tvRechargeTimeInfo;// 充值提示

	@ViewInject(click = "click", id = R.id.tv_get_validate_code)
	TextView tvGetValidateCode;

	@ViewInject(click = "click", id = R.id.tv_get_validate_code_not_bind)
	TextView tvGetValidateCodeNotBind;

	@ViewInject(id = R.id.tv_bank_name)
	TextView tvBankName;

	@ViewInject(id = R.id.tv_bank_name_normal)
	TextView tvBankNameNormal;

	@ViewInject(click = "click", id = R.id.et_amount_not_bind)
	EditText etAmountNotBind;

	@ViewInject(click="click",id=R.id.tv_phone_not_bind)
	TextView tvPhoneNotBind;

	@ViewInject(id = R.id.et_validate_not_bind)
	EditText etValidateNotBind;

	@ViewInject(id = R.id.et_pwd_not_bind)
	EditText etPwdNotBind;

	@ViewInject(click = "click", id = R.id.tv_all_not_bind)
	TextView tvAllNotBind;

	@ViewInject(id = R.id.tv_name_not_bind)
	TextView tvNameNotBind;
	
	@ViewInject(id = R.id.ll_not_bind)
	LinearLayout llNotBind;

	@ViewInject(id = R.id.tv_bind_info)
	TextView tvBindInfo;

	@ViewInject(id = R.id.tv_bank_no)
	TextView tvBankNo;
	
	@ViewInject(id=R.id.ll_card_no)
	LinearLayout llCardNo;
	
	@ViewInject(id=R.id.ll_bind)
	LinearLayout llBind;
	
	@ViewInject(id = R.id.view_card_no_topline)
	View viewCardNoTopLine;
	
	@ViewInject(id=R.id.ll_setting)
	LinearLayout llContainer;
	
	/**
	 * Server profile (balance, card, mobile, real name); null until downloadUserInfo succeeds, and
	 * most display and validation code reads it.
	 */
	UserInfo userInfo;
	/**
	 * Locally stored login; every request takes its ukey and uid from here, so it must be loaded
	 * before any download starts.
	 */
	LoginInfo info;
	/**
	 * 金额
	 */
	String amount;

	String bankType;

	String titleStr;

	String orderId;

	/**
	 * 默认显示第一个银行卡
	 */
	int rechargeCardIndex = 0;

	/**
	 * Raw JSON of the saved cards, kept so the card picker screen can receive it unchanged.
	 */
	String bankListJson;

	/**
	 * Saved cards parsed from bankListJson; stays null if no list was loaded or parsing failed,
	 * which click treats the same as an empty list.
	 */
	List<RechargeCardModel> rechargeCardModels;

	Resources mResource;

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_HINT_TEXT:// 更新提示文本
				if (userInfo != null && userInfo.getBalance() != null) {
					// Caps the hint at 50000: a balance of 80000 gives "本次最多转出5万元", while 1234.5
					// gives "本次最多转出1234.5元". A non-numeric balance makes parseDouble throw.
					double balanceDouble = Double.parseDouble(userInfo
							.getBalance());
					etAmount
							.setHint(balanceDouble > 50000 ? "本次最多转出5万元"
									: "本次最多转出" + balanceDouble + "元");
				}
				break;
			case CARD_STATE_NONE:// 填写银行卡号的状态 
				showBindCardUI();
				break;
			case CARD_STATE_NORMAL:// 有银行卡的状态
				showCardListUI();
				break;
			case CARD_STATE_SAFE:
				// 加载界面，保险
				showSafeCardUI();
				break;
			// Counts down by re-posting itself every second. From 120 the label shows 120 down to
			// 0 seconds; the tick after 0 finds timer at -1 and restores the buttons.
			case COUNT_DOWN:
				if (timer < 0) {
					tvGetValidateCode.setEnabled(true);
					tvGetValidateCodeNotBind.setEnabled(true);

					// Resets timer so the next send counts from 120, and drops any pending tick so
					// the countdown stops here.
					timer = 120;
					int color = mResource
							.getColor(R.color.server_color);
					tvGetValidateCode.setText("重新获取");
					tvGetValidateCodeNotBind.setText("重新获取");
					tvGetValidateCode.setTextColor(color);
					tvGetValidateCodeNotBind.setTextColor(color);
					mHandler.removeMessages(COUNT_DOWN);

				} else {
					tvGetValidateCode.setText(timer + "秒后重发");
					tvGetValidateCodeNotBind.setText(timer + "秒后重发");

					int color = mResource.getColor(R.color.bt_gray);
					tvGetValidateCode.setTextColor(color);
					tvGetValidateCodeNotBind.setTextColor(color);
					timer--;
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
				}
				break;
			}
		};
	};

	private BankListNewDialog dialog;

	int selectIndex;

	List<BindCardBankListInfo> lists;

	String cardNo;

	String bankName;

	String cardId;// 银行卡id

	MyReceiver myReceiver;

	String validateCode;

	String transPwd;

	int timer = 120;

	int state;// 0：空 1：有列表 2：绑定

	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	/**
	 * 选择银行后更新显示的银行名称和银行类型
	 */
	@Override
	public void itemClick(int index) {
		// selectIndex keeps the dialog position. bankType keeps the bank's code name, which
		// addCard sends as bank_type, while the full name is only displayed.
		this.selectIndex = index;
		tvBankNameNormal.setText(lists.get(index).getFullname());
		bankType = lists.get(index).getName();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	protected void initView() {
		mResource = getResources();
		info = ExpandShareUtil.getUserInfo(context);

		Log.e(TAG, "info:" + info.getUid());

		setContentView(R.layout.activity_trans_to_bank);
		tvTitle.setText("存钱罐");
		llContainer.addView(view);
		progressDialog = CommonUtil.createLoadingDialogWithoutText(this);
		Calendar calendar = Calendar.getInstance();// 此时获取的是系统当前时间
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// Moves the date two days ahead after 15:00 and one day before, e.g. 16:30 on the 30th
		// gives the 2nd of the next month, since Calendar.add rolls the month.
		if (hour >= 15) {// 当天15:00之后
			calendar.add(Calendar.DATE, 2);
		} else {
			calendar.add(Calendar.DATE, 1);
		}

		DecimalFormat format = new DecimalFormat("00");
		int stamptMonth = calendar.get(Calendar.MONTH) + 1;
		int stamptDays = calendar.get(Calendar.DATE);

		myReceiver = new MyReceiver();
		// Lets any sender of CLOSE_RECHARGE_ACTIVITY close this screen, including this screen's
		// own back button; onDestroy unregisters it.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_RECHARGE_ACTIVITY));
		
		etAmount.addTextChangedListener(new NumbericInputWatcher(etAmount, 2,
				false));
		etValidateNotBind.addTextChangedListener(new NumbericInputWatcher(
				etValidateNotBind, 0, false));
		etValidate.addTextChangedListener(new NumbericInputWatcher(
				etValidate, 0, false));
		etBankNo.addTextChangedListener(new NumbericInputWatcher(
				etBankNo, 0, false));
		// The card number field also gets the grouping watcher, so validate must strip its spaces
		// before checking the number.
		bankCardNumAddSpace(etBankNo);
		// Starts the chain that ends in one of the three layouts.
		downloadUserInfo();
		
		// 自动填入短信验证码
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		// The code from the SMS goes into etValidate, the code field used by the safe-card and
		// card-list layouts.
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				etValidate.setText(message);
			}
		});
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "忘记交易密码");
			IntentUtil.startActivity(this, UpBusPwdActivity.class, null, true);
			break;
		case R.id.bt_confirm://提交
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "提交");
			validate();
			break;

		case R.id.ll_normal_bank:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "选择银行卡");
			// With no saved cards, a bank is picked in the dialog for a new card. Otherwise the
			// picker screen opens, and its result arrives in onActivityResult.
			if (rechargeCardModels == null || rechargeCardModels.size() == 0) {
				selectBankNotBind();
			} else if (rechargeCardModels != null
					&& rechargeCardModels.size() != 0) {
				selectBindWithdrawCard();
			}

			break;

		case R.id.tv_get_validate_code_not_bind:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "获取验证码");
			downloadValidateCode();
			break;

		case R.id.tv_all_not_bind:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "全部");
			if (userInfo != null) {
				etAmountNotBind.setText(userInfo.getBalance() + "");
			}
			break;

		case R.id.tv_all:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "全部");
			if (userInfo != null) {
				etAmount.setText(userInfo.getBalance() + "");
			}
			break;

		case R.id.tv_get_validate_code:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "获取验证码");
			downloadValidateCode();
			break;

		case R.id.tv_textBack:
			MyApplication.onEvent(TransToBankActivity.this, "存钱罐转出页", "返回");
			// Sends the close broadcast before finishing, so other screens listening for the same
			// action close as well.
			sendBroadcast(new Intent(Constant.CLOSE_RECHARGE_ACTIVITY));
			finish();
			break;
			
		case R.id.tv_right:
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.app-host.example/m/app/banklimit.html");
			bundle.putString("from", TransToBankActivity.class.getSimpleName());
			IntentUtil.startActivity(this, HfiveActivity.class, bundle, false);
			break;
		default:
			break;
		}
	}

	private void selectBindWithdrawCard() {
		Bundle bundle = new Bundle();
		// The picker receives the card JSON and the current index so it can mark the chosen card;
		// it answers with result codes 10 or 11.
		bundle.putString("cardlist", bankListJson);
		bundle.putInt("index", rechargeCardIndex);
		IntentUtil
				.startActivityForResult(this,
						SwitchOutForSelectBankUnbundCard.class, bundle, true,
						0);
	}

	private void selectBankNotBind() {
		// lists is filled by getBankList and stays null until that request succeeds. setBankItem
		// registers this activity so itemClick receives the chosen row.
		if (lists != null) {
			dialog = new BankListNewDialog(TransToBankActivity.this,
					R.style.MyDialog, lists);
			dialog.show();
			dialog.setBankItem(TransToBankActivity.this);
		} else {
			ToastUtil.showToast(TransToBankActivity.this,
					"获取银行卡信息失败,请退出重试");
		}
	}

	/**
	 * 下载验证码
	 */
	private void downloadValidateCode() {
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.net_exception);
		} else {
			AjaxParams params = new AjaxParams();
			// Both layouts use this same request. A response code of 1 shows the server message
			// and starts the resend countdown.
			params.put("isWeb", "false");
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());

			AfinalNetTask.getDataByPost(
					this,
					"https://login.app-host.example//recharge-sendcode", params,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							if (JsonUtil.getCode(t) == 1) {
								ToastUtil.showToast(context,
										JsonUtil.getMessage(t));
								mHandler.sendEmptyMessage(COUNT_DOWN);
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String errorMsg) {
							timer = 0;
						}

					}, null, false);
		}
	}

	final void downloadBankList() {
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.net_exception);
		} else {
			AjaxParams params = new AjaxParams();
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());

			AfinalNetTask.getDataByPost(this,
					"https://login.app-host.example//?s=recharge-mybanks", params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String response) {
							// An empty or unparsable list leads to the new-card form
							// (CARD_STATE_NONE). Otherwise the card at rechargeCardIndex is shown.
							// A parse exception leaves rechargeCardModels at its earlier value.
							if (JsonUtil.getCode(response) == 1) {
								String result = JsonUtil.getResults(context,
										response);
								bankListJson = result;
								try {
									rechargeCardModels = JSON.parseArray(
											result, RechargeCardModel.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (rechargeCardModels == null
										|| rechargeCardModels.size() == 0) {// 没有绑定银行卡
									state = CARD_STATE_NONE;
									showBindCardUI();
								} else {
									state = CARD_STATE_NORMAL;
									showCardListUI();
								}
							}
						}

					}, null, true);
		}
	}

	private void downloadUserInfo() {
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.net_exception);
		} else {
			AjaxParams params = new AjaxParams();
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());

			AfinalNetTask.getDataByPost(this, "https://login.app-host.example//api-userInfo",
					params, new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							// An is_binding of "1" posts the layout and then the hint to mHandler,
							// which runs them in that order. Only this branch hides the progress
							// dialog and sets the amount hint; otherwise the saved-card list is
							// fetched.
							if (JsonUtil.getCode(result) == 1) {
								userInfo = JsonUtil.jsonToObject(
										JsonUtil.getResults(context, result),
										UserInfo.class);
								// is_binding 是否有绑定银行卡：0 没有绑定，1 绑定了银行卡
								if (userInfo.getIs_binding().equals("1")) {
									// hasBankCard
									state = CARD_STATE_SAFE;
									mHandler.sendEmptyMessage(CARD_STATE_SAFE);
									mHandler.sendEmptyMessage(UPDATE_HINT_TEXT);
									hideProDlg();
								} else {
									downloadBankList();
								}
							}
						}
					}, null, true);
		}
	}

	private void validate() {

		// Each state reads the inputs of its own layout. In SAFE the card number and id come from
		// the profile. In NORMAL they were already set by showCardListUI. In NONE they come from
		// the typed number and, later, from addCard.
		switch (state) {
		case CARD_STATE_SAFE:
			// // 已经绑定了安全卡
			cardNo = userInfo.getCard_no();

			amount = etAmount.getText().toString().trim();
			validateCode = etValidate.getText().toString().trim();
			transPwd = etPwd.getText().toString().trim();

			cardId = userInfo.getCard_id();
			break;

		case CARD_STATE_NORMAL:
			// // 已经绑定了普通卡
			amount = etAmount.getText().toString().trim();
			validateCode = etValidate.getText().toString().trim();
			transPwd = etPwd.getText().toString().trim();
			
			break;

		case CARD_STATE_NONE:
			// 没有绑定卡
			cardNo = etBankNo.getText().toString().trim().replaceAll(" ", "");
			
			amount = etAmountNotBind.getText().toString().trim();
			validateCode = etValidateNotBind.getText().toString().trim();
			transPwd = etPwdNotBind.getText().toString().trim();
			

			if (!StrUtil.checkBankCard(cardNo)) {
				ToastUtil.showToast(this, "卡号输入有误，请您仔细确认");
				return;
			}
			

			break;
		default:
			break;
		}

		// The checks run in order and the first failure shows its toast. An empty card number
		// stops without a message. A negative or zero amount fails the "> 0" test, and amounts are
		// compared with the balance as doubles, e.g. 100.5 against 100 is rejected.
		if (TextUtils.isEmpty(cardNo)) {// 卡号不能为空 
		} else if (TextUtils.isEmpty(amount)) {
			ToastUtil.showToast(this, "请输入转出金额");
		} else if (TextUtils.isEmpty(validateCode)) {
			ToastUtil.showToast(this, "请填写短信验证码");
		} else if (TextUtils.isEmpty(transPwd)) {
			ToastUtil.showToast(this, "请填写交易密码");
		} else if (!(Double.parseDouble(amount) > 0)) {
			ToastUtil.showToast(this, "转出金额不可为0");
		} else if (Double.parseDouble(amount) > Double.parseDouble(userInfo
				.getBalance())) {
			ToastUtil.showToast(TransToBankActivity.this, "转出金额多于余额");
		} else {
			// A new card must be registered first; addCard calls submit only after the server
			// returns its id.
			if (state == CARD_STATE_NONE) {
				addCard();
			} else {
				submit();
			}
		}
	}

	private void addCard() {
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.net_exception);
		} else {
			AjaxParams params = new AjaxParams();
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());

			// bankType is set by itemClick or by result code 11; the account name sent is the
			// profile's real name.
			params.put("bank_type", bankType);// 银行卡code
			params.put("card_no", cardNo);// 银行卡号
			params.put("user_name", userInfo.getTname());// 姓名

			AfinalNetTask.getDataByPost(this,
					"https://login.app-host.example//recharge-addbank",
					params, new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							if (JsonUtil.getCode(t) == 1) {
								// The result string itself is used as the new card's id for
								// submit.
								cardId = JsonUtil.getResults(context, t);
								submit();
							}
						}

					}, null, true);

		}
	}

	final void submit() {
		// Sends the fields that validate (and addCard, for a new card) filled in; the code and
		// password are checked by the server.
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		params.put("user_card_id", cardId);
		params.put("amount", amount);
		params.put("verificationCode", validateCode);
		params.put("xpassword", transPwd);
		AfinalNetTask.getDataByPost(this,
				"https://login.app-host.example//recharge-withdraw", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {

					SwitchOutInfo detailInfo = JsonUtil
							.jsonToObject(JsonUtil.getResults(
									TransToBankActivity.this, t),
									SwitchOutInfo.class);

					// The order number returned here is passed on to TransProcessActivity together
					// with the amount and transType 1.
					orderId = detailInfo.getOut_trade_no();
					// Sets both refresh flags so other screens that read them know their data
					// changed.
					ExpandShareUtil.upateRefreshMeFlag(
							TransToBankActivity.this, true);// 修改刷新标记
					ExpandShareUtil.upateRefresTotalFlag(
							TransToBankActivity.this, true);// 修改刷新标记

					Bundle bundle = new Bundle();
					bundle.putString("amount", amount + "");
					bundle.putString("orderId", orderId);
					bundle.putInt("transType", 1);
					IntentUtil.startActivity(TransToBankActivity.this,
							TransProcessActivity.class, bundle, true);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String errorMsg) {
				super.onFailure(t, errorNo, errorMsg);
			}
		}, null, true);
	}

	/* 显示已绑定的安全卡，银行卡号只保留末尾几位 */
	final void showSafeCardUI() {
		rlSafeBank.setVisibility(View.VISIBLE);
		llNormalBank.setVisibility(View.GONE);

		cardNo = userInfo.getCard_no();
		bankName = userInfo.getBank_name();
		// Shows the stored card number in brackets only when it has 1 to 4 characters; each branch
		// keeps the whole string, e.g. "1234" gives "bank(1234)". Any other length leaves
		// tvBankName unchanged.
		if (cardNo.length() == 3) {
			tvBankName.setText(bankName + "("
					+ cardNo.substring(cardNo.length() - 3, cardNo.length())
					+ ")");
		}else if(cardNo.length() == 4)
			tvBankName.setText(bankName + "("
					+ cardNo.substring(cardNo.length() - 4, cardNo.length())
					+ ")");
		else if(cardNo.length() == 2){
			tvBankName.setText(bankName + "("
					+ cardNo.substring(cardNo.length() - 2, cardNo.length())
					+ ")");
		}else if(cardNo.length() == 1){
			tvBankName.setText(bankName + "("
					+ cardNo.substring(cardNo.length() - 1, cardNo.length())
					+ ")");
		}

		String phone = userInfo.getMobile();
		// Masks digits 4 to 7 of the mobile number, e.g. "13812345678" gives "138****5678"; the
		// number needs at least 7 characters.
		tvPhone.setText(phone.substring(0, 3) + "****"
				+ phone.substring(7, phone.length()));
	}

	/**
	 * 显示银行卡列表
	 */
	final void showCardListUI() {
		llCardNo.setVisibility(View.GONE);
		viewCardNoTopLine.setVisibility(View.GONE);
		
		llNotBind.setVisibility(View.GONE);
		tvBindInfo.setVisibility(View.GONE);
		llBind.setVisibility(View.VISIBLE);

		// Uses rechargeCardIndex, which is 0 by default or the index returned by the picker. It
		// also sets cardId for submit and shows the last four digits, so card_no needs at least 4
		// characters.
		bankName = rechargeCardModels.get(rechargeCardIndex).getBank_name();

		cardNo = rechargeCardModels.get(rechargeCardIndex).getCard_no();
		cardId = rechargeCardModels.get(rechargeCardIndex).getCard_id();

		tvBankNameNormal.setText(bankName
				+ "("
				+ cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
		String phone = userInfo.getMobile();

		tvPhone.setText(phone.substring(0, 3) + "****"
				+ phone.substring(7, phone.length()));
	}

	/**
	 * 显示绑定银行卡
	 */
	final void showBindCardUI() {
		llCardNo.setVisibility(View.VISIBLE);
		viewCardNoTopLine.setVisibility(View.VISIBLE);
		
		tvBindInfo.setVisibility(View.VISIBLE);
		llNotBind.setVisibility(View.VISIBLE);
		llBind.setVisibility(View.GONE);

		String phone = userInfo.getMobile();

		String realName = userInfo.getTname();

		if (!TextUtils.isEmpty(realName)) {
			// Hides the first character of the real name, e.g. a two-character name shows "*" plus
			// its second character. An empty name asks for real-name verification instead.
			tvNameNotBind.setText("*"
					+ realName.substring(1, realName.length()));
		} else {
			tvNameNotBind.setText("请先做实名认证");
		}

		tvPhoneNotBind.setText(phone.substring(0, 3) + "****"
				+ phone.substring(7, phone.length()));

	}

	@Override
	protected void getData() {
		// Only loads the bank list here; getBankList checks the network again with AppUtil.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			getBankList();
		}
	}

	/**
	 * 获取可转出的银行列表
	 */
	private void getBankList() {
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.net_exception);
		} else {
			AjaxParams params = new AjaxParams();

			// This request carries no uid or ukey. The list is parsed by the picker screen's
			// static parser and is used only by the bank dialog.
			AfinalNetTask.getDataByPost(this,
					"https://login.app-host.example//?s=recharge-withdrawBank", params, new HttpCallBack() {
				@Override
				public void onSuccess(String response) {
					if (JsonUtil.getCode(response) == 1) {
						if (JsonUtil.checkedResults(
								TransToBankActivity.this, response)) {
							lists = SwitchOutForSelectBankUnbundCard
									.parseBankList(JsonUtil.getResults(
											context, response));
						} else {
							ToastUtil.showToast(
									TransToBankActivity.this, "没有更多数据,请稍后重试");
						}
					}
				}
			}, null, true);
		}
	}
	
	/**
	 * 接收关闭页面的广播
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent paramIntent) {
			// Finishes on any broadcast that matches the filter registered in initView.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in initView; unregistering them here pairs each
		// registration with one removal.
		unregisterReceiver(myReceiver);
		unregisterReceiver(mSMSBroadcastReceiver);
		a_2.getInstance().flush(this);
	}

	/**
	 * resultCode==10：选择了已有的银行卡
	 * resultCode==11：选择了要新绑定的银行
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 10 shows the existing card at the returned index, defaulting to 0. Code 11 switches
		// to the new-card form with the chosen bank's type. Other codes, such as backing out,
		// change nothing.
		if (resultCode == 10) {
			state = CARD_STATE_NORMAL;
			rechargeCardIndex = data.getIntExtra("index", 0);
			showCardListUI();
		} else if (resultCode == 11) {
			String fullName = data.getStringExtra("fullname");
			bankType = data.getStringExtra("banktype");
			tvBankNameNormal.setText(fullName);
			state = CARD_STATE_NONE;
			showBindCardUI();
		}
	}
	
	/** 在输入银行卡号时用空格分割方便查看 */
	protected void bankCardNumAddSpace(final EditText mEditText) {
		TextWatcher watcher = new TextWatcher() {
			// Watcher state: character count before and after the edit, a flag that is on only for
			// a real edit, the cursor position, a working copy of the text, and the number of
			// spaces before the edit.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformats only when the length changed and there are more than 3 characters. The
				// setText in afterTextChanged triggers this method again while isChanged is still
				// true, which flips it to false and prevents endless recursion.
				if ((onTextLength) != beforeTextLength && onTextLength > 3
						&& isChanged == false) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mEditText.getSelectionEnd();
					int index = 0;
					// Deletes every space, advancing index only when no character was removed, so
					// runs of adjacent spaces are also cleared.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					int konggeNumberC = 0;
					for (int i = 0; i < buffer.length(); i++) {
						// Inserts a space before every fourth digit. The loop bound grows with the
						// buffer, and each insert shifts later digits, which is why the positions
						// are 4, 9, 14 and 19. For example, "1234567890" becomes "1234 5678 90".
						if ((i == 4 || i == 9 || i == 14 || i == 19)) {
							konggeNumberC++;
							buffer.insert(i, ' ');
						}
					}

					// Moves the cursor past newly added spaces. Typing the fifth digit after
					// "1234" puts the cursor at 5 with one new space, so it moves to 6, the end of
					// "1234 5". The cursor is then kept within 0 and the text length.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		};

		mEditText.addTextChangedListener(watcher);
	}
	
	/**
	 * 获取到银行卡列表
	 */
	public static class RechargeCardModel {
		private String card_id;

		private String card_no;

		private String bank_name;

		public String getCard_no() {
			return card_no;
		}

		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}

		public String getCard_id() {
			return card_id;
		}

		public void setCard_id(String card_id) {
			this.card_id = card_id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		@Override
		public String toString() {
			return "card_id:" + card_id + "  card_no:" + card_no
					+ "  bank_name:" + bank_name;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		// Page analytics start here and end in onPause, so each visible period is reported once.
		MobclickAgent.onPageStart("TransToBankActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransToBankActivity");
		MobclickAgent.onPause(this);
	}
}
