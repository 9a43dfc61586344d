/*
 * Shows the details of one gold-withdrawal order whose id arrives as the "orderId" intent extra.
 * initView reads that id, inflates the layout and wires the phone, logistics and help taps.
 * getData then posts the user's ukey, uid and the order id, and a result code of 1 hands the
 * returned JSON object to setValues to fill the screen. setValues picks one of three layouts from
 * the delivery method text (courier, company, bank), then fills the fields shared by all orders
 * and adjusts the packing-box and processing-fee rows. onResume and onPause pair analytics page
 * tracking and the push client with the activity lifecycle.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.MathUtil;
import com.raltarel.app.widget.SupportValueDlg;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提金订单详情
 * 
 */
public class SubmitOrderDetailActivity extends BaseActivity {
	/** 申请提交的订单ID */
	String orderID;
	/** 申请提交的时间 */
	@ViewInject(id = R.id.tv_submit_order_time)
	TextView tvSubmitOrderTime;
	/** 申请提交的状态 */
	@ViewInject(id = R.id.tv_status)
	TextView tvStatus;
	/** 申请提交的ID */
	@ViewInject(id = R.id.tv_order_id)
	TextView tvOrderID;
	/** 提金方式 */
	@ViewInject(id = R.id.tv_draw_way)
	TextView tvDrawWay;
	/** 金价方式 */
	@ViewInject(id = R.id.tv_gold_type)
	TextView tvGoldType;
	/** 快递运费 */
	@ViewInject(id = R.id.tv_delivery_cost)
	TextView tvDeliveryCost;
	/** 保险费用 */
	@ViewInject(id = R.id.tv_insureance_cost)
	TextView tvInsureanceCost;
	/** 加工费 */
	@ViewInject(id = R.id.tv_processing_cost)
	TextView tvProcessingCost;
	/** 总计 */
	@ViewInject(id = R.id.tv_total)
	TextView tvTotal;
	/** 金条数量 */
	@ViewInject(id = R.id.tv_gold_count)
	TextView tvGoldCount;
	/** 快递单号 */
	@ViewInject(id = R.id.tv_delivery_no)
	TextView tvDeliveryNo;
	/** 物流公司 */
	@ViewInject(id = R.id.tv_delivery_company)
	TextView tvDeliveryCompany;
	/** 用户姓名 */
	@ViewInject(id = R.id.tv_userName)
	TextView tvUserName;
	/** 客户地址 */
	@ViewInject(id = R.id.tv_userAdd)
	TextView tvUserAdd;
	/** 用户手机 */
	@ViewInject(id = R.id.tv_user_phone)
	TextView tvUserPhone;
	/** 客户电话 */
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;// 拨打客户电话
	/** 内容的容器 */
	@ViewInject(id = R.id.ll_setting)
	LinearLayout llContainer;
	/** 查看物流 */
	@ViewInject(id = R.id.tv_check_logistics)
	TextView tvLoistics;
	/** 包装盒布局 */
	@ViewInject(id = R.id.ll_packageMoney)
	LinearLayout llPackageMoney;
	/** 包装盒费用 */
	@ViewInject(id = R.id.tv_packageMoney_cosst)
	TextView tvPackageMoneyCosst;
	/** 包装盒费用说明 */
	@ViewInject(id = R.id.tv_packageMoney_text)
	TextView tvPackageMoneyText;
	/** 加工费 */
	@ViewInject(id = R.id.tv_processing_cost_text)
	TextView tvProcessingCostText;
	/** 加工费用 */
	@ViewInject(id = R.id.ll_processing)
	LinearLayout llProcessing;
	/** 总计布局 */
	@ViewInject(id = R.id.ll_total_momey)
	LinearLayout llTotalMoney;
	/** 交易方式 */
	@ViewInject(id = R.id.tv_deal_type)
	TextView tvDealType;
	/** 物流公司布局 */
	@ViewInject(id = R.id.ll_delivery_company)
	LinearLayout llDeliveryCompany;
	/** user信息 */
	@ViewInject(id = R.id.ll_userinfo)
	LinearLayout llUserInfo;
	/** 公司信息 */
	@ViewInject(id = R.id.ll_company_info)
	LinearLayout llCompanyInfo;
	/** 保险费布局 */
	@ViewInject(id = R.id.ll_insureance)
	LinearLayout llInsureance;
	/** 快递运费 */
	@ViewInject(id = R.id.ll_delivery)
	LinearLayout llDelivery;
	/** 银行名称 */
	@ViewInject(id = R.id.tv_bank_name)
	TextView tvBankName;
	/** 银行地区 */
	@ViewInject(id = R.id.tv_bank_area)
	TextView tvBankArea;
	/** 开户行 */
	@ViewInject(id = R.id.tv_bank_address)
	TextView tvBankAddress;
	/** 银行布局 */
	@ViewInject(id = R.id.ll_bank)
	LinearLayout llBank;
	/** 帮助 */
	@ViewInject(id = R.id.img_question)
	ImageView imgQuestion;
	/**
	 * Log tag for JSON failures in setValues.
	 */
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void initView() {
		// Read before any request so getOrderDetail can send it as order_id; it stays null when
		// the launching intent carries no "orderId" extra.
		orderID = getIntent().getStringExtra("orderId");
		setContentView(R.layout.activity_submit_order_detail);
		llContainer.addView(view);
		tvTitle.setText("提金订单详情");
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callPhone();
			}
		});
		tvLoistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkLogistics();
			}
		});
		imgQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The help icon opens a dialog themed with MyDialog, and tapping outside it
				// dismisses it.
				Dialog dialog = new SupportValueDlg(context, R.style.MyDialog);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	/**
	 * Opens a fixed courier tracking page in a browser the user picks from a chooser; the order's
	 * waybill number is not passed along.
	 */
	final void checkLogistics() {
		Uri uri = Uri.parse("http://www.sf-express.com/mobile/cn/sc/");
		startActivity(Intent.createChooser(
				new Intent(Intent.ACTION_VIEW, uri), "选择浏览器"));
	}

	@Override
	protected void getData() {
		getOrderDetail();
	}

	/**
	 * 提金订单详情
	 */
	private void getOrderDetail() {
		// The loading dialog is stored in the inherited progressDialog field before the request
		// starts.
		progressDialog = CommonUtil
				.createLoadingDialog(SubmitOrderDetailActivity.this,
						"正在加载");
		AjaxParams params = new AjaxParams();
		LoginInfo loginInfo = ExpandShareUtil
				.getUserInfo(context);
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		params.put("order_id", orderID);
		String url = "https://login.gold-app.example//api4-order-detail";

		AfinalNetTask.getDataByPost(this, url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// Only results with code 1 reach setValues; any other code leaves the screen as it
				// was.
				if (JsonUtil.getCode(result) == 1) {
					String content = JsonUtil.getResults(context, result);
					setValues(content);
				}
			}
		}, null, true);
	}

	/**
	 * 提金订单详情
	 */
	final void setValues(String content) {
		// Only JSONException is caught, so a missing key stops filling at that point and keeps the
		// fields already set. A NumberFormatException from parseDouble or an index error from
		// substring is not caught and leaves this method.
		try {
			JSONObject jsonObject = new JSONObject(content);
			String deliveryType = jsonObject.getString("delivery_methods");
			// The contains tests run in order, so a method text holding both the courier and
			// company words takes the courier branch. A text matching none changes no layout
			// visibility, and only the shared fields below are set.
			if (deliveryType.contains("快递")) {
				llDelivery.setVisibility(View.VISIBLE);
				llInsureance.setVisibility(View.VISIBLE);
				llCompanyInfo.setVisibility(View.GONE);
				llUserInfo.setVisibility(View.VISIBLE);
				/** 快递运费 */
				double deliverFee = Double.parseDouble(jsonObject
						.getString("delivery_fee"));
				tvDeliveryCost.setText(MathUtil.round(deliverFee, 2) + "元");
				/** 保险费 */
				double insuranceFee = Double.parseDouble(jsonObject
						.getString("insurance_fee"));
				tvInsureanceCost.setText(MathUtil.round(insuranceFee, 2) + "元");
				/** 用户名 */
				tvUserName.setText(jsonObject.getString("addressee_name"));
				/** 手机号码 */
				tvUserPhone.setText(jsonObject.getString("addressee_mobile"));
				/** 地址 */
				String address = jsonObject.getString("addressee_province")
						+ jsonObject.getString("addressee_city")
						+ jsonObject.get("addressee_district")
						+ jsonObject.getString("addressee_address");
				tvUserAdd.setText(address);
				/** 运单号 */
				String deliveryID = jsonObject.getString("delivery_id");
				/** 加工费 */
				double processingFee = Double.parseDouble(jsonObject
						.getString("product_cost"));
				tvProcessingCost.setText(MathUtil.round(processingFee, 2)
						+ "元");
				/** 总计 */
				double total = Double.parseDouble(jsonObject.getString("total"));
				tvTotal.setText("￥" + MathUtil.round(total, 2)+"元");
				// 状态
				String status = jsonObject.getString("status");
				// While the trimmed status is the pending-review text, the waybill row is hidden.
				// Otherwise the row shows the waybill number, or a placeholder when delivery_id is
				// empty.
				if ("等待审核".equals(status.trim())) {
					llDeliveryCompany.setVisibility(View.GONE);
				} else {
					llDeliveryCompany.setVisibility(View.VISIBLE);
					// 运单号
					if (TextUtils.isEmpty(deliveryID)) {
						tvDeliveryNo.setText("暂无运单信息");
					} else {
						tvDeliveryNo.setText(deliveryID);
					}
				}
			} else if (deliveryType.contains("公司")) {
				llDelivery.setVisibility(View.GONE);
				llInsureance.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.VISIBLE);
				llUserInfo.setVisibility(View.GONE);
				/** 加工费 */
				double processingFee = Double.parseDouble(jsonObject
						.getString("product_cost"));
				tvProcessingCost.setText(MathUtil.round(processingFee, 2)
						+ "元");
				/** 总计 */
				double total = Double.parseDouble(jsonObject.getString("total"));
				tvTotal.setText("￥" + MathUtil.round(total, 2));
			} else if (deliveryType.contains("银行")) {
				llDelivery.setVisibility(View.GONE);
				llInsureance.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.GONE);
				llUserInfo.setVisibility(View.GONE);
				// The bank branch hides the processing and total rows, but the product_cost and
				// unit-cost checks below can show the processing row again.
				llBank.setVisibility(View.VISIBLE);
				llProcessing.setVisibility(View.GONE);
				llTotalMoney.setVisibility(View.GONE);
				tvBankName.setText(jsonObject.getString("bankname"));// 全称
				tvBankArea.setText(jsonObject.getString("bankprovience")
						+ jsonObject.getString("city"));// 地区
				tvBankAddress.setText(jsonObject.getString("bankaddress"));//支行
				
			}
			//订单号
			tvOrderID.setText(jsonObject.getString("order_id"));
			//提金时间
			tvSubmitOrderTime.setText(jsonObject.getString("order_time"));
			//交易方式
			tvDealType.setText(jsonObject.getString("typetitle"));
			//状态
			tvStatus.setText(jsonObject.getString("status"));
			//提金方式
			tvDrawWay.setText(jsonObject.getString("delivery_methods"));
			//金价方式
			tvGoldType.setText(jsonObject.getString("gold_type"));
			//包装盒费用
			if (Double.parseDouble(jsonObject.getString("packing_cost")) != 0) {
				// Shown only when packing_cost parses to a non-zero value; at zero the row keeps
				// whatever visibility the layout gives it. The label appends gold_type in
				// brackets.
				llPackageMoney.setVisibility(View.VISIBLE);
				String packingPrice = jsonObject.getString("packing_cost");
				tvPackageMoneyText.setText("包装盒费("
						+ jsonObject.getString("gold_type") + ")");
				tvPackageMoneyCosst.setText(MathUtil.round(
						Double.parseDouble(packingPrice), 2)
						+ "元");
			}
			// Replaces any processing-fee text the branches set above. A zero product_cost hides
			// the row, and a non-zero one labels it with product_unitcost followed by 元/克.
			if (Double.parseDouble(jsonObject.getString("product_cost")) != 0) {
				/** 加工费 */
				llProcessing.setVisibility(View.VISIBLE);
				tvProcessingCost.setText(MathUtil.round(
						Double.parseDouble(jsonObject.getString("product_cost")), 2)
						+ "元");
				tvProcessingCostText.setText("加工费("
						+ jsonObject.getString("product_unitcost") + "元/克)");
			} else {
				llProcessing.setVisibility(View.GONE);
			}
			// 单价去掉末尾三个字符后不为0时显示加工费单价
			if (Double.parseDouble(jsonObject.getString("product_unitcost")
					.substring(
							0,
							jsonObject.getString("product_unitcost").length() - 3)) != 0) {
				// Runs after the product_cost check, so it can show the row again even when
				// product_cost is 0, with the label replaced by the raw unit cost. The test drops
				// the last three characters first, e.g. "1.50abc" parses as 1.50; a string shorter
				// than three characters makes substring throw.
				llProcessing.setVisibility(View.VISIBLE);
				tvProcessingCostText.setText("加工费("
						+ jsonObject.getString("product_unitcost") + ")");
			}
			// 金条数量
			double goldNum = Double.parseDouble(jsonObject
					.getString("to_obj_amount"));
			// The cast truncates toward zero, so an amount of 2.9 shows as 2个.
			tvGoldCount.setText((int) goldNum + "个");

		} catch (JSONException e) {
			// The screen keeps whatever was set before the failing key.
			LogUtil.e(TAG, e.getMessage());
		}

	}

	/**
	 * 拨打客服电话
	 */
	final void callPhone() {
		// ACTION_DIAL opens the dialer prefilled with the text of tvPhone; the user still has to
		// press call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ tvPhone.getText().toString()));
		SubmitOrderDetailActivity.this.context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the page to be
		// timed.
		MobclickAgent.onPageStart("SubmitOrderDetailActivity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SubmitOrderDetailActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
