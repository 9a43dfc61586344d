/*
 * Shows the outcome of a savings-jar transfer, chosen by the TRANS_TYPE extra. TRANS_FROM_BANK
 * shows the deposit layout and fetches that deposit's details by order id, while TRANS_TO_BANK
 * shows the withdrawal layout with the requested amount and the current device time. For both
 * types, the expected arrival time is fetched for the same order id. Deposit details come back
 * through a request callback that stores them and posts message 0, which the handler turns into a
 * setText call. Leaving by the confirm button, the back key or tv_textBack broadcasts
 * CLOSE_RECHARGE_ACTIVITY before finishing, which also finishes TransFromBankActivity if it is
 * open.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SwithchOutSuccessInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 转入/转出处理结果页面
 */
public class TransProcessActivity extends BaseActivity {
	
	@ViewInject(id = R.id.ll_trans_from_bank) LinearLayout llTransFromBank;//转入
	@ViewInject(id = R.id.ll_trans_to_bank) LinearLayout llTransToBank;//转出
	@ViewInject(id = R.id.tv_trans_from_bank_time) TextView tvTransFromBankTime;//时间
	@ViewInject(id = R.id.tv_trans_from_bank_amount) TextView tvTransFromBankAmount;//申请金额
	@ViewInject(id = R.id.tv_trans_from_bank_income_time) TextView tvTransFromBankIncomeTime;//预期开始计算收益时间
	@ViewInject(id = R.id.tv_trans_from_bank_show_time) TextView tvTransFromBankShowTime;//我的收益显示时间
	@ViewInject(id = R.id.tv_trans_to_bank_time) TextView tvTransToBankTime;//时间
	@ViewInject(id = R.id.tv_trans_to_bank_amount) TextView tvTransToBankAmount;//申请金额
	@ViewInject(id = R.id.tv_daoAcountTime) TextView tvDaoAcountTime;//到账时间
	@ViewInject(click = "click", id = R.id.bt_confirm) Button btConfrim;
	@ViewInject(id = R.id.ll_setting) LinearLayout llContainer;
	@ViewInject(click = "click", id = R.id.tv_phone) TextView tvPhone;
	
	String titleStr;
	private String orderId;//订单号
	String reach_time;
	
	/** 转入成功结果 */
	public static class TransFromBankSucInfo{
		public String success_day;
		public String success_time;
		public String time_show;
		public String time_start;
		public String money_amount;
	}
	TransFromBankSucInfo transFromBankSucInfo;
	
	/**
	 * Values for the TRANS_TYPE extra; TransFromBankActivity sends TRANS_FROM_BANK together with
	 * the order id.
	 */
	public static final int TRANS_FROM_BANK = 0;
	public static final int TRANS_TO_BANK = 1;
	public static final String TRANS_TYPE = "transType";
	public static final String ORDER_ID = "orderId";
	/**
	 * Stays -1 when the extra is missing; then neither branch in initView runs, no layout is
	 * toggled, and titleStr stays null.
	 */
	private int transState = -1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_trans_process);
		progressDialog = CommonUtil.createLoadingDialogWithoutText(this);
		Intent intent = getIntent();
		transState = intent.getIntExtra(TRANS_TYPE, -1);	
		if(TRANS_FROM_BANK == transState){
			llTransFromBank.setVisibility(View.VISIBLE);
			llTransToBank.setVisibility(View.GONE);
			titleStr = "转入成功";
			orderId = intent.getStringExtra(ORDER_ID);
			getTimeAboutRecharge();
		}else if(TRANS_TO_BANK == transState){	
			llTransFromBank.setVisibility(View.GONE);
			llTransToBank.setVisibility(View.VISIBLE);
			titleStr = "申请成功";
			// The withdrawal amount arrives as text in the "amount" extra and is shown without
			// reformatting.
			String amount_outside = getIntent().getStringExtra("amount");
			orderId = getIntent().getStringExtra(ORDER_ID);
			// The time shown is the device clock at this moment, not a time from the server, and
			// each part goes through StrUtil.addAZero before the parts are joined.
			Calendar c = Calendar.getInstance();
			int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			tvTransToBankTime.setText(StrUtil.addAZero(month) + "月" + StrUtil.addAZero(day) + "日(今天)" + StrUtil.addAZero(hour) + ":" + StrUtil.addAZero(minute));
			tvTransToBankAmount.setText("申请转出" + amount_outside + "元");
		}
		// Runs for both transfer types, after orderId has been read in either branch.
		getReachTime();
		tvTitle.setText(titleStr);	
		llContainer.addView(view);
	}
	
	/**
	 * 转入下的获取信息
	 */
	private void getTimeAboutRecharge() {
		AjaxParams params = new AjaxParams();
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		params.put("orderid", orderId);
		AfinalNetTask.getDataByPost(this, "https://login.moneyjar.example//recharge-rechargeReturn", params, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				if(1 == JsonUtil.getCode(t)){
					String resultsStr = JsonUtil.getResults(context, t);
					// The details are stored and message 0 is posted only on code 1, so setText
					// never runs before transFromBankSucInfo is set.
					transFromBankSucInfo = JsonUtil.jsonToObject(resultsStr, TransFromBankSucInfo.class);
					mHandler.sendEmptyMessage(0);
				}
			}
		}, null, true);
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setText();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 设置文字
	 */
	final void setText(){
		// success_day and success_time are shown exactly as returned, with (今天) between them.
		tvTransFromBankTime.setText(transFromBankSucInfo.success_day + "(今天)" + transFromBankSucInfo.success_time);
		// The amount is cut, not rounded, to two decimal places: "100.456" becomes "100.45". A
		// missing or short fraction is filled with zeros: "100" and "100.5" become "100.00" and
		// "100.50".
		String p[] = (transFromBankSucInfo.money_amount + ".00").split("\\.");
		p[1] = (p[1] + "00").substring(0, 2);
		// The formatted value is written back into the stored object; formatting it again gives
		// the same result, because "100.45" splits to 100 and 45 and stays "100.45".
		transFromBankSucInfo.money_amount = p[0] + "." + p[1];
		tvTransFromBankAmount.setText("申请转入金额" + transFromBankSucInfo.money_amount + "元");
		tvTransFromBankIncomeTime.setText(transFromBankSucInfo.time_start);
		tvTransFromBankShowTime.setText(transFromBankSucInfo.time_show);
	}

	@Override
	protected void getData() {
			
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			callPhone();
			break;
		case R.id.bt_confirm:
			finishTrans();
			break;
		case R.id.tv_textBack:
			// The same exit as finishTrans and the back key, so TransFromBankActivity is closed
			// along with this page.
			sendBroadcast(new Intent(Constant.CLOSE_RECHARGE_ACTIVITY));
			finish();
			break;
		default:break;
		}
	}
	

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key is consumed so that the close broadcast is always sent first; all other
	    // keys go to the default handling.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {  
	    	sendBroadcast(new Intent(Constant.CLOSE_RECHARGE_ACTIVITY));
			finish();
	        return true;
	    }  
	    return super.onKeyDown(keyCode, event);
	}
	
	private void finishTrans() {
		Log.e(TAG, "finishTrans");
		sendBroadcast(new Intent(Constant.CLOSE_RECHARGE_ACTIVITY));
		finish();
	}
	
	private void callPhone() {
		// ACTION_DIAL opens the dialer with the number shown in tvPhone filled in; the user still
		// has to place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString()));
		context.startActivity(intent);
	}
	
	/**
	 * 获取到账时间
	 */
	private void getReachTime() {
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		params.put("orderid", orderId);
		AfinalNetTask.getDataByPost(this, "https://login.moneyjar.example//recharge-withdrawReturn", params, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				if(1 == JsonUtil.getCode(t)){
					String resultStr = JsonUtil.getResults(TransProcessActivity.this, t);
					SwithchOutSuccessInfo swithchOutSuccessInfo = JsonUtil.jsonToObject(resultStr, SwithchOutSuccessInfo.class);
					// reach_time is kept in a field and shown after the 预计到账 prefix; on any other
					// code the label keeps its layout text.
					reach_time = swithchOutSuccessInfo.getReach_time();
					tvDaoAcountTime.setText("预计到账 " + reach_time);
				}
			}	
		}, null, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransProcessActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransProcessActivity"); 
		MobclickAgent.onPause(this);
	}
}
