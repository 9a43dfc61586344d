/*
 * Shows a confirmation screen for a gold-extraction order from the SubGoldOneInfo passed in the
 * intent, and pays for it after a transaction-password check. getData loads the user's bank name
 * and card number. The submit button opens a password dialog only once that data has arrived. A
 * confirmed password goes to one POST for verification; only a response with code 1 leads to the
 * second POST, which submits the order and opens AllSuccessActivity. A broadcast with action
 * Constant.CLOSE_ACTIVITY finishes the screen; the receiver is registered in initView and
 * unregistered in onDestroy.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SubGoldOneInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.TransPwdDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认提金单页面
 */
public class SureOrderActivity extends BaseActivity{

	/**
	 * Holds the inherited view that initView adds to it.
	 */
	@ViewInject(id = R.id.ll_sureGold)LinearLayout llContainer;
	@ViewInject(click = "click", id = R.id.bt_submitOrder) Button btSubmitOrder;

	//快递方式
	@ViewInject(id = R.id.tv_name) TextView tvName;//收货人
	@ViewInject(id = R.id.tv_phone) TextView tvPhone;//电话
	@ViewInject(id = R.id.tv_delivery_fee) TextView tvDeliverFee;
	@ViewInject(id = R.id.tv_insurance_fee) TextView tvInsuranceFee;
	@ViewInject(id = R.id.tv_address) TextView tvAddress;
	@ViewInject(id = R.id.ll_one) LinearLayout llOne;
	@ViewInject(id = R.id.rl_speed) RelativeLayout rlTwo;
	@ViewInject(id = R.id.rl_company) RelativeLayout rlCompany;
	@ViewInject(id = R.id.rl_three) RelativeLayout rlThree;

	//黄金信息
	@ViewInject(id = R.id.tv_goldType) TextView tvGoldType;//黄金类型
	@ViewInject(id = R.id.tv_goldNum) TextView tvGoldNum;//黄金根数
	@ViewInject(id = R.id.tv_goldWay) TextView tvGoldWay;//领取方式
	@ViewInject(id = R.id.tv_product_cost) TextView tvProductCost;//加工费
	@ViewInject(id = R.id.tv_total) TextView tvTotal;//总计
	/**
	 * Read from the "subGoldOneInfo" intent extra in initView; when it is null, setViewData leaves
	 * every field untouched.
	 */
	private SubGoldOneInfo subGoldOneInfo;
	private MyReceiver myReceiver;
	/**
	 * Stays null until the user-info request answers with code 1; checkXpwdDialog will not open
	 * the password dialog while it is null.
	 */
	UserInfo userInfo;
	/**
	 * A new dialog is built on every submit click; the cancel callback closes whichever instance
	 * is current.
	 */
	TransPwdDialog transPwdDialog;
	
	@Override
	protected void initView() {
		setContentView(R.layout.sure_subgold);
		ActivityManager.addActivity(this);
		//注册广播
		myReceiver = new MyReceiver();
		// Any broadcast with this action finishes the screen through MyReceiver, which onDestroy
		// unregisters.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));
		tvTitle.setText("确认提金单");
		//添加View
		llContainer.addView(view);
		subGoldOneInfo = (SubGoldOneInfo)getIntent().getSerializableExtra("subGoldOneInfo");
		setViewData();
	}

	private void setViewData(){
		if (subGoldOneInfo!=null){
			// Delivery "1" fills the consignee, phone, fee and address rows, and "3" hides the
			// four delivery sections; any other value leaves the layout as inflated.
			if ("1".equals(subGoldOneInfo.getDelivery())){
				tvName.setText(subGoldOneInfo.getName());
				tvPhone.setText(subGoldOneInfo.getPhone());
				tvDeliverFee.setText(subGoldOneInfo.getDelivery_fee()+"元");
				tvInsuranceFee.setText(subGoldOneInfo.getInsurance_fee()+"元");
				tvAddress.setText(subGoldOneInfo.getAddress());
			}else if ("3".equals(subGoldOneInfo.getDelivery())){
				llOne.setVisibility(View.GONE);
				rlTwo.setVisibility(View.GONE);
				rlThree.setVisibility(View.GONE);
				rlCompany.setVisibility(View.GONE);
			}

			// Drops the "/个" suffix, so a gold type "Au9999/个" is shown as "Au9999".
			String goldType = subGoldOneInfo.getGoldType().replace("/个", "");
			tvGoldType.setText(goldType);
			tvGoldNum.setText(subGoldOneInfo.getGoldNum()+"根");
			tvGoldWay.setText(subGoldOneInfo.getGoldWay());
			tvProductCost.setText(subGoldOneInfo.getProduct_cost()+"元");
			// The total takes a "¥" prefix, while the fees above take a "元" suffix.
			tvTotal.setText("¥"+subGoldOneInfo.getTotal());
		}
	}

	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		// Sends the stored login ukey and uid; the same pair goes with every request on this
		// screen.
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		AfinalNetTask.getDataByPost(this, "https://login.app.example//api-userInfo", params, new HttpCallBack() {
			@Override
			public void onSuccess(String jsonStr) {
				// Responses with any other code leave userInfo null, so the next submit click asks
				// again.
				if (JsonUtil.getCode(jsonStr)==1){
					userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(context, jsonStr), UserInfo.class);
				}
			}
		}, null, false);

	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_submitOrder:
			checkXpwdDialog();
			break;
		default:
			break;
		}
	}

	private void checkXpwdDialog(){
		// Instead of opening the dialog, it shows a toast and starts a new request; the user has
		// to click again once the data has arrived.
		if (userInfo == null) {
			ToastUtil.showToast(this, "正在获取银行卡信息,请稍后重试");
			getData();
			return;
		}
		// With bank "X", card "1234" and total "50", the message reads "使用X(1234)支付提金费用50元".
		String str = "使用"+userInfo.getBank_name()+"("+userInfo.getCard_no()+")"
				+"支付提金费用"+subGoldOneInfo.getTotal()+"元";
		transPwdDialog = new TransPwdDialog(this, R.style.MyDialog, false, str);
		transPwdDialog.setCanceledOnTouchOutside(false);
		transPwdDialog.setOkCancleListener(new TransSureInter() {
			@Override
			public void sure(String xpwd) {
				// An empty password only shows a toast; no request is sent.
				if (TextUtils.isEmpty(xpwd)) {
					ToastUtil.showToast(SureOrderActivity.this, "交易密码不能为空");
				}else{
					// Both events are logged on the confirm tap, before the password has been
					// verified.
					MobclickAgent.onEvent(SureOrderActivity.this,"33507");
					MyApplication.onEvent(SureOrderActivity.this, "提取黄金(支付成功，提金申请审核中)", "确认");
					checkXpassword(xpwd);
				}
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				transPwdDialog.cancel();
			}
		});
		transPwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		transPwdDialog.show();
		// These events are logged each time the dialog is shown.
		MobclickAgent.onEvent(SureOrderActivity.this,"33506");
		MyApplication.onEvent(SureOrderActivity.this, "提取黄金(支付成功，提金申请审核中)", "交易密码");
	}
	
	/**
	 * 检查密码
	 * @param xPassword
	 */
	final void checkXpassword(final String xPassword) {
		// Without a connection it only shows a toast, and no loading dialog or request is created.
		if (! WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		}else{
			// Assigned to the inherited progressDialog field.
			progressDialog = CommonUtil.createLoadingDialog(this, "验证交易密码");
			AjaxParams params = new AjaxParams();
			params.put("xpassword", xPassword);
			LoginInfo info = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY,info.getUkey());
			params.put(Constant.UID,info.getUid());
			AfinalNetTask.getDataByPost(this,
					"https://login.app.example//?s=api-checkxpassword",
					params, new HttpCallBack() {
						@Override
						public void onSuccess(String jsonStr) {
							// Only code 1 moves on to the payment step; any other code ends the
							// flow here without a message from this callback.
							if (JsonUtil.getCode(jsonStr) == 1) {//验证通过
								//第二步
								submitTwo(xPassword);
							}
						}
					}, null, true);
		}
	}
	
	/**
	 * 提交信息第二步，验证密码成功，提交订单
	 */
	final void submitTwo(String xPassword){
		if (! WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			progressDialog = CommonUtil
					.createLoadingDialog(this, "验证成功,正在支付");
			AjaxParams params = new AjaxParams();
			LoginInfo info = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, info.getUkey());
			params.put(Constant.UID, info.getUid());
			// The order id from the passed info is sent with step "2" and the same password that
			// was just verified.
			params.put("order_id", subGoldOneInfo.getOrder_id());
			params.put("step", "2");
			params.put("xpassword",xPassword);
			AfinalNetTask.getDataByPost(this,
					"https://login.app.example//?s=extraction-withdraw",
					params, new HttpCallBack() {
						@Override
						public void onSuccess(String jsonStr) {
							if (JsonUtil.getCode(jsonStr) == 1) {//提交成功
								Bundle bundle=new Bundle();
								bundle.putString("title","提金成功");
								bundle.putString("content","提金费用支付成功,提金申请审核中");
								// The results field of the response is passed to the success
								// screen as its orderId.
								bundle.putString("orderId",JsonUtil.getResults(SureOrderActivity.this,jsonStr));
								startActivity(AllSuccessActivity.class,bundle,true);
							}
						}
					}, null, true);
		}
	}

	/**
	 * It finishes the activity for every intent it receives; the filter in initView limits these
	 * to Constant.CLOSE_ACTIVITY.
	 */
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收器
		unregisterReceiver(myReceiver);
		// Paired with the init call in onResume.
		a_2.getInstance().flush(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		// The page start and resume here are matched by the page end and pause in onPause.
		MobclickAgent.onPageStart("SureOrderActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SureOrderActivity");
		MobclickAgent.onPause(this);
	}
}
