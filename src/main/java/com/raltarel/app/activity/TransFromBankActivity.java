/*
 * Lets a signed-in user move money from their bound bank card into the savings jar. On start it
 * reads the saved login, fetches the date from which earnings are expected to begin, and fetches
 * the user's card details; once the details arrive, the card name and its single-transaction limit
 * are shown. The confirm button is ignored until those details are loaded. After that, the
 * agreement checkbox, amount and trade password are checked in turn before the deposit is posted.
 * A successful deposit opens TransProcessActivity with the returned order id, and that page's
 * CLOSE_RECHARGE_ACTIVITY broadcast finishes this page as well.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.DaoAcountTimeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.listener.NumbericInputWatcher;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.AppUtil;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *转入页面
 */
public class TransFromBankActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	@ViewInject(id = R.id.tv_bank_name_normal) TextView tvBankNameNormal;//普通银行卡名字
	@ViewInject(id = R.id.ll_normal_bank) LinearLayout llNormalBank;//普通银行卡
	@ViewInject(id = R.id.ll_setting) LinearLayout llContainer;
	@ViewInject(id = R.id.et_amount) EditText etAmount; //转入金额
	@ViewInject(id = R.id.et_pwd) EditText etPwd;//交易密码
	@ViewInject(click = "click", id = R.id.tv_forget_pwd) TextView tvForgetPwd;
	@ViewInject(click = "click", id = R.id.bt_confirm) Button btConfirm;
	@ViewInject(id = R.id.cb_agree) CheckBox cb;
	@ViewInject(id = R.id.tv_bind_info) TextView tvBindInfo;
	@ViewInject(click = "click", id = R.id.tv_recharge_time_info) TextView tvRechargeTimeInfo;
	@ViewInject(click = "click", id = R.id.tv_servicePro) TextView tvService;
	LoginInfo info;
	UserInfo userInfo;
	MyReceiver myReceiver;
	/**
	 * Message 0 is posted only by downloadUserInfo, after userInfo has been parsed; it fills the
	 * card label and the limit text from those details.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//显示具体数据
					if (userInfo != null) {
						String limit_high_info = userInfo.getLimit_high_mess();
						String info;
						// A limit of five or more digits is shown in units of ten thousand using
						// integer division, so "50000" and "55000" both show 5万, while "5000"
						// stays in yuan as 5000元; parseInt needs a plain integer string here.
						if(limit_high_info.length()>4){
							int amount = Integer.parseInt(limit_high_info) / 10000;
							info = "本卡单笔限额" + amount + "万";
						}else{
							info = "本卡单笔限额" + limit_high_info + "元";
						}
						tvBindInfo.setText(info);
						
						// The label joins the bank name and the card number returned by the
						// server, with the number in the (尾号…) part.
						tvBankNameNormal.setText(userInfo.getBank_name() + "(尾号" + userInfo.getCard_no() +")");
					}
					break;
				default: break;
			}
		}
	};

	@Override
	protected void initView() {
		// The login must be read first, because downloadUserInfo and submit both take ukey and uid
		// from it.
		info = ExpandShareUtil.getUserInfo(context);
		setContentView(R.layout.activity_trans_from_bank);
		tvTitle.setText("存钱罐");
		tvRight.setText("限额说明");
		tvRight.setVisibility(View.VISIBLE);
		llContainer.addView(view);
		progressDialog = CommonUtil.createLoadingDialogWithoutText(this);
		// getTradeDate only updates tvRechargeTimeInfo, so it does not depend on the user-info
		// request made below.
		getTradeDate();
		etAmount.addTextChangedListener(new NumbericInputWatcher(etAmount, 2, false));
		myReceiver = new MyReceiver();
		// Registered here and unregistered in onDestroy; MyReceiver finishes this page when the
		// result page broadcasts CLOSE_RECHARGE_ACTIVITY.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_RECHARGE_ACTIVITY));
		downloadUserInfo();
	}
	
	/**
	 * 获取说明
	 */
	private void getTradeDate() {
		AfinalNetTask.getDataByPost(this, "https://login.moneyjar.example//?s=api-getTradeDate", new AjaxParams(), new HttpCallBack(){
			public void onSuccess(String t) {
				// The label changes only when the code is 1 and the result check passes; otherwise
				// it keeps its layout text.
				if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(TransFromBankActivity.this, t)) {
					String resultsStr = JsonUtil.getResults(TransFromBankActivity.this, t);
					List<DaoAcountTimeInfo> infos = JsonUtil.jsonToArray(resultsStr, DaoAcountTimeInfo.class);
					// Only a list of exactly two dates is used, and only the first date is shown;
					// any other size leaves the label unchanged.
					if(2== infos.size()){
						String p1 = infos.get(0).getTdate();
						String info = "<html>预期" + p1 +"开始<font color=#3991ff>计算收益</font></html>";
						tvRechargeTimeInfo.setText(Html.fromHtml(info));
					}
				}
			}
		}, null, false);
	}

	@Override
	protected void getData() {
		
	}
	
	/**
	 * 获取用户信息
	 */
	private void downloadUserInfo() {
		// Without a network, only a toast is shown and userInfo stays null; this request is made
		// only from initView, so the confirm button stays inert until the page is opened again.
		if(false == AppUtil.isNetworkAvailable(context)){
			ToastUtil.showToast(context, R.string.net_exception);
		}else{
			AjaxParams params = new AjaxParams();
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());
			AfinalNetTask.getDataByPost(this, "https://login.moneyjar.example//api-userInfo", params, new HttpCallBack(){
				@Override
				public void onSuccess(String t) {
					if(1 == JsonUtil.getCode(t)){
						String resultStr = JsonUtil.getResults(context, t);
						// userInfo is set only on code 1, and the confirm handler checks it for
						// null before validating.
						userInfo = JsonUtil.jsonToObject(resultStr, UserInfo.class);
						mHandler.sendEmptyMessage(0);
					}
				}
			}, null, true);
		}
	}
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_right://限额说明
			MyApplication.onEvent(this, "存钱罐转入", "限额说明");
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.moneyjar.example/m/app/banklimit.html");
			bundle.putString("from", TransFromBankActivity.class.getSimpleName());
			IntentUtil.startActivity(this, HfiveActivity.class, bundle, false);
			break;
		case R.id.tv_recharge_time_info:
			MyApplication.onEvent(this, "存钱罐转入", "预期开始计算收益");
			Bundle b = new Bundle();
			b.putString("url", "http://www.moneyjar.example/m/app/gaininfo.html");
			b.putString("from", TransFromBankActivity.class.getSimpleName());
			IntentUtil.startActivity(this, HfiveActivity.class, b, false);
			break;
		case R.id.bt_confirm://提交
			// Until userInfo is filled, pressing confirm only records the analytics event, because
			// submit needs the card's bank_type from userInfo.
			if (null != userInfo){
				validate();
			}
			MyApplication.onEvent(this, "存钱罐转入", "提交");
			break;
		case R.id.tv_forget_pwd://忘记密码
			MyApplication.onEvent(this, "存钱罐转入", "忘记交易密码");
			IntentUtil.startActivity(this, UpBusPwdActivity.class, null, true);
			break;
		case R.id.tv_servicePro:
			MyApplication.onEvent(this, "存钱罐转入", "服务协议");
			Bundle serviceBundle = new Bundle();
			serviceBundle.putString("from", "service");
			serviceBundle.putString("url", "http://www.moneyjar.example/buy-protocol.html?con=9");
			IntentUtil.startActivity(this, HfiveActivity.class, serviceBundle, true);
			break;
		default:break;
		}
	}
	
	String transPwd;
	String amount;
	/**
	 * 输入校验
	 */
	private void validate() {
		// The checks run in a fixed order and stop at the first failure: agreement, empty amount,
		// empty password, then an amount above zero.
		if(false == cb.isChecked()){
			ToastUtil.showToast(this, "请选择服务协议");
			return;
		}
		amount = etAmount.getText().toString().trim();
		transPwd = etPwd.getText().toString().trim();;
		if(TextUtils.isEmpty(amount)){
			ToastUtil.showToast(this, "请输入转出金额");
		}else if(TextUtils.isEmpty(transPwd)){
			ToastUtil.showToast(this, "请填写交易密码");
		}else if(!(Double.parseDouble(amount)>0)){
			ToastUtil.showToast(this, "转入金额不可为0");
		}else{
			submit();
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Sends the trimmed amount and trade password together with the login keys and the card's
		// bank_type taken from userInfo.
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		params.put("amount", amount);
		params.put("bank_type", userInfo.getBank_type());
		params.put("pay_method", "2");
		params.put("xxpasswd", transPwd);//交易密码
		AfinalNetTask.getDataByPost(this, "https://login.moneyjar.example//recharge-deposit", params, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				if(1 == JsonUtil.getCode(t)){
					String resultsStr = JsonUtil.getResults(context, t);
					JSONObject jb = JSON.parseObject(resultsStr);
					String orderId = jb.getString("out_trade_no");
					// Both refresh flags are set through ExpandShareUtil before the result page is
					// opened.
					ExpandShareUtil.upateRefreshMeFlag(TransFromBankActivity.this, true);	
					ExpandShareUtil.upateRefresTotalFlag(TransFromBankActivity.this, true);											
					
					Bundle b = new Bundle();
					// The result page reads these two extras; TRANS_FROM_BANK selects its deposit
					// layout and the lookup of deposit details by this order id.
					b.putString(TransProcessActivity.ORDER_ID, orderId);
					b.putInt(TransProcessActivity.TRANS_TYPE, TransProcessActivity.TRANS_FROM_BANK);
					IntentUtil.startActivity(TransFromBankActivity.this, TransProcessActivity.class, b, true);
				}
			}  
		}, null, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		a_2.getInstance().flush(this);
	}
	
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("TransFromBankActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransFromBankActivity");
		MobclickAgent.onPause(this);
	}
}
