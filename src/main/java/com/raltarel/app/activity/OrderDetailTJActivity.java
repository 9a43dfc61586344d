/*
 * Shows the details of one gold withdrawal order. initView reads the "orderId" extra, and getData
 * posts it with the stored user's ukey and uid. getData parses the response "results" into an
 * OrderDetailInfo and passes it to setViewData, which fills the labels and switches between the
 * express and company-pickup sections. setViewData also keeps web_status and type in fields; for
 * status -1 or -2 it starts a second request, whose reasons appear in a failure panel. Tapping the
 * bottom bar asks before opening the dialer, and onResume/onPause report the page to Umeng
 * analytics.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.OrderDetailInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.widget.CallPhoneDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提金明细
 */
public class OrderDetailTJActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_orderNumber)
	TextView orderNumber;

	@ViewInject(id = R.id.tv_orderType)
	TextView orderType;

	@ViewInject(id = R.id.tv_payTime)
	TextView payTime;

	@ViewInject(id = R.id.tv_orderStatus)
	TextView orderAStatus;

	@ViewInject(id = R.id.tv_goldType)
	TextView tvGoldType;

	@ViewInject(id = R.id.tv_goldNum)
	TextView tvGoldNum;

	@ViewInject(id = R.id.tv_submitWay)
	TextView tvSubmitWay;

	@ViewInject(id = R.id.rl_KDContent)
	RelativeLayout rlKDContent;

	@ViewInject(id = R.id.ll_fialReason)
	LinearLayout llFailReson;

	@ViewInject(id = R.id.tv_failReson)
	TextView tvFailReason;

	@ViewInject(id = R.id.rl_BJContent)
	RelativeLayout rlBjContent;

	@ViewInject(id = R.id.tv_KDFee)
	TextView tvKDFee;

	@ViewInject(id = R.id.ll_sjContent)
	LinearLayout llSjContent;

	@ViewInject(id = R.id.rl_companyCotentOne)
	RelativeLayout llCompnayOne;
	
	@ViewInject(id = R.id.rl_companyCotentTwo)
	RelativeLayout llCompnayTwo;

	@ViewInject(id = R.id.tv_SJRName)
	TextView tvSjName;

	@ViewInject(id = R.id.tv_SJRPhone)
	TextView tvSjPhone;

	@ViewInject(id = R.id.tv_SJAddress)
	TextView tvSjAddress;

	@ViewInject(id = R.id.tv_BJFee)
	TextView tvBJFee;

	@ViewInject(id = R.id.tv_JG_money)
	TextView tvJGF;

	@ViewInject(id = R.id.tv_payMoney)
	TextView payMoney;
	
	@ViewInject(id = R.id.ll_bottom, click = "click")
	LinearLayout llCall;

	@ViewInject(id = R.id.ll_order_detail)
	LinearLayout llContainer;
	/**
	 * Read from the intent in initView and sent as "oid" by getData.
	 */
	private String orderId;

	/**
	 * type and status are set only by setViewData, just before it calls getFialReason, which reads
	 * them to pick the request type.
	 */
	private String type;
	private String status;

	@Override
	protected void initView() {
		setContentView(R.layout.order_tj_detail);
		ActivityManager.addActivity(this);
		progressDialog = CommonUtil.createLoadingDialog(this, "正在加载详情");
		tvTitle.setText("提金明细");
		llContainer.addView(view);
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		params.put("oid", orderId);
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		AfinalNetTask.getDataByPost(this, "https://api.example//?s=web-orderInfo", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// Any code other than 1 is dropped with no message. The "no data" toast
						// appears only when the code is 1 but checkedResults rejects the result.
						if (JsonUtil.getCode(result) == 1) {
							if (JsonUtil.checkedResults(
									OrderDetailTJActivity.this, result)) {
								OrderDetailInfo info = JsonUtil
										.jsonToObject(
												JsonUtil.getResults(
														OrderDetailTJActivity.this,
														result),
												OrderDetailInfo.class);
								setViewData(info);
							} else {
								ToastUtil.showToast(OrderDetailTJActivity.this,
										getString(R.string.notget_data));
							}
						}
					}
				}, null, true);
	}

	/**
	 * 获取失败原因
	 */
	private void getFialReason() {
		AjaxParams params = new AjaxParams();
		// If status is "3", "sell" is sent whatever the type is. Otherwise type "3" gives "sell"
		// and any other type gives "buy". For example, status "-1" with type "3" sends "sell", and
		// with type "1" sends "buy".
		String ordetType = "3".equals(type) ? "sell" : "buy";
		params.put("type", status.equals("3") ? "sell" : ordetType);
		AfinalNetTask.getDataByPost(this, "https://api.example//?s=api-someerror", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						if (JsonUtil.getCode(result) == 1) {
							if (JsonUtil.checkedResults(
									OrderDetailTJActivity.this, result)) {
								parseFailString(result);
							}

						}
					}
				}, null, false);
	}

	/**
	 * Each entry of the "results" array is followed by CRLF, so ["a","b"] shows as "a\r\nb\r\n".
	 * The reason panel becomes visible only once parsing succeeds. On a JSON error the trace is
	 * printed and the panel stays as it was.
	 */
	public void parseFailString(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = jsonObject.getJSONArray("results");
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < array.length(); i++) {
				stringBuffer.append(array.get(i) + "\r\n");
			}
			llFailReson.setVisibility(View.VISIBLE);
			tvFailReason.setText(stringBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void setViewData(OrderDetailInfo info) {
		orderNumber.setText(info.getOrder_id());
		orderType.setText(info.getTypetitle());
		payTime.setText(info.getOrder_time());
		orderAStatus.setText(info.getStatus());

		// 类型
		if ("1001".equals(info.getTo_obj_id())) {
			tvGoldType.setText("Au99.99 10克");
		} else if ("1004".equals(info.getTo_obj_id())) {
			tvGoldType.setText("Au99.99 20克");
		}
		// The amount is parsed as a double and the cast drops the fraction, so "2.0" shows as "2个"
		// and "2.9" also as "2个".
		int goldNum = (int) StrUtil.strToDouble(info.getTo_obj_amount());
		
		
		tvGoldNum.setText(goldNum + "个");
		// Withdraw type "1" means express delivery: the recipient, express fee and insurance rows
		// are shown and both company rows are hidden. Type "3" reverses this. Any other value
		// leaves the layout's default visibility.
		if ("1".equals(info.getWithdraw_type())) {
			llSjContent.setVisibility(View.VISIBLE);
			llCompnayOne.setVisibility(View.GONE);
			llCompnayTwo.setVisibility(View.GONE);
			rlBjContent.setVisibility(View.VISIBLE);
			tvSubmitWay.setText("快递");
			tvKDFee.setText("¥" + info.getDelivery_fee());
			rlKDContent.setVisibility(View.VISIBLE);

			tvSjName.setText(info.getAddressee_name());
			tvSjPhone.setText(info.getAddressee_mobile());
			tvSjAddress.setText(info.getAddressee_address());

			tvBJFee.setText("¥" + info.getInsurance_fee());
		} else if ("3".equals(info.getWithdraw_type())) {
			tvSubmitWay.setText("公司自提");
			rlKDContent.setVisibility(View.GONE);
			llSjContent.setVisibility(View.GONE);
			rlBjContent.setVisibility(View.GONE);
			llCompnayOne.setVisibility(View.VISIBLE);
			llCompnayTwo.setVisibility(View.VISIBLE);
		}

		tvJGF.setText("¥" + info.getProduct_cost());
		payMoney.setText("¥" + info.getMoney_amount());

		// Stored for getFialReason, which runs later in this method.
		status = info.getWeb_status();
		type = info.getType();
		// 获取不通过原因
		if (status != null) {
			if (status.equals("-1") || status.equals("-2")) {
				getFialReason();
			}
		}

	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.ll_bottom:
			goTakePhone();
			break;

		}
	}

	/**
	 * 去打电话
	 */
	private void goTakePhone() {
		// The confirm button closes the dialog and opens the dialer. The cancel button only closes
		// it.
		final CallPhoneDialog dialog = new CallPhoneDialog(this,
				R.style.MyDialog);
		dialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				dialog.cancel();
				// ACTION_DIAL only fills in the number in the dialer and does not place the call,
				// so no call permission is needed.
				Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:021-55501234"));
				OrderDetailTJActivity.this.startActivity(callIntent);
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must be the same string as in onPageEnd so Umeng can pair the start and
		// end of the page view.
		MobclickAgent.onPageStart("OrderDetailTJActivity");
		MobclickAgent.onResume(OrderDetailTJActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailTJActivity");
		MobclickAgent.onPause(OrderDetailTJActivity.this);
	}
}
