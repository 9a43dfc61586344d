/*
 * Shows the detail of a transfer order. initView reads orderId, proType and comeFrom from the
 * launching Intent and hooks the pull-to-refresh header so that each pull re-runs getData. getData
 * posts the order id and the stored user's ukey and uid to one of two endpoints, chosen by
 * comeFrom. A checked response either hands off to OrderDetailActivity for old trades or fills the
 * views through setViewData. setViewData also rewrites proType, orderId_param and text1, which
 * click later reads for the help prompt and for opening the source order, so those actions reflect
 * the last loaded order.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.OrderDetailInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.CallPhoneDialog;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * OrderDetailActivitySwitch 转换
 */
public class OrderDetailActivitySwitch extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {
	/**
	 * Destination labels: JinShengBao is shown as the transfer-in product, MoneyBox as the
	 * transfer-in account in the type 23, old type "3" case.
	 */
	private String JinShengBao = "金生宝活期";
	private String MoneyBox = "存钱罐";

	@ViewInject(id = R.id.me_pullListView)
	XjPrNoFooterView refreshListView;

	@ViewInject(id = R.id.ll_order_detail)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_orderNumber)
	TextView tvOrderNumber;
	@ViewInject(id = R.id.tv_orderStatus)
	TextView tvOrderStatus;
	@ViewInject(id = R.id.tv_orderType)
	TextView tvOrderType;

	@ViewInject(id = R.id.rl_proSwitchIn)
	RelativeLayout rlProSwitchIn;
	@ViewInject(id = R.id.tv_proSwitchOut)
	TextView tvProSwitchOut;

	@ViewInject(id = R.id.tv_proSwitchIn)
	TextView tvProSwitchIn;
	@ViewInject(id = R.id.tv_swithchInTime)
	TextView tvSwithchInTime;
	@ViewInject(id = R.id.rl_buyTimePrice)
	RelativeLayout rlBuyTimePrice;
	@ViewInject(id = R.id.tv_buyTimePrice)
	TextView tvBuyTimePrice;

	@ViewInject(id = R.id.tv_swithcOutTimePriceText)
	TextView tvSwithcOutTimePriceText;
	@ViewInject(id = R.id.tv_swithcOutTimePrice)
	TextView tvSwithcOutTimePrice;
	@ViewInject(id = R.id.tv_switchInGramsText)
	TextView tvSwitchInGramsText;
	@ViewInject(id = R.id.tv_switchInGramsValue)
	TextView tvSwitchInGramsValue;
	@ViewInject(id = R.id.ll_type22)
	LinearLayout llType22;

	/**
	 * Starts as the Intent extra and is overwritten by setViewData with the source order's product
	 * type ("2", "3", "4" or "6") before click passes it on.
	 */
	private String proType;
	private String status;
	@ViewInject(click = "click", id = R.id.tv_lookBuyOrderDetail)
	TextView tvLookBuyOrderDetail;

	private String orderId;
	/**
	 * Old order id from the response; it stays null until setViewData has run and is sent as
	 * orderId when the buy-order link is tapped.
	 */
	private String orderId_param;

	private String comeFrom;
	private String bandCard;

	@ViewInject(click = "click", id = R.id.iv_question)
	ImageView ivQestion;

	/**
	 * Prompt text for the question icon; set per branch in setViewData and still null if no data
	 * has loaded or no branch matched.
	 */
	private String text1;

	private String objAmount;

	@Override
	protected void initView() {
		setContentView(R.layout.order_detail_switch);

		ActivityManager.addActivity(this);
		progressDialog = CommonUtil.createLoadingDialog(this, "正在加载详情");
		bandCard = this.getIntent().getStringExtra("bandCard");
		tvTitle.setText("交易详情");
		llContainer.addView(view);
		orderId = this.getIntent().getStringExtra("orderId");
		proType = this.getIntent().getStringExtra("proType");
		comeFrom = this.getIntent().getStringExtra("comeFrom");
		LogUtil.i("xiao", "proType:" + proType);
		// Pulling the header re-fetches the same orderId, since onHeaderRefresh calls getData.
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	protected void getData() {
		// With no connectivity a toast replaces the request, and stopRefresh still closes the
		// header so a pull does not spin forever.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			stopRefresh();
			return;
		}
		// Request body: the order_id from the Intent plus credentials from the stored login info.
		AjaxParams b = new AjaxParams();
		b.put("order_id", orderId);
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
		b.put(Constant.UKEY, loginInfo.getUkey());
		b.put(Constant.UID, loginInfo.getUid());
		// Only a comeFrom equal to "JinShengBao" picks the first endpoint; any other value, null
		// included, uses the second, and both callbacks treat the response the same way.
		if ("JinShengBao".equals(comeFrom)) {
			AfinalNetTask.getDataByPost(this, "https://login.trade-service.example//api4-order-detail", b, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					stopRefresh();
					// Views change only when the code is 1 and checkedResults passes; otherwise
					// the header is just closed.
					if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(OrderDetailActivitySwitch.this, t)) {

						String jsonRes = JsonUtil.getResults(OrderDetailActivitySwitch.this, t);
						OrderDetailInfo orderDetailInfo = JsonUtil.jsonToObject(jsonRes, OrderDetailInfo.class);

						// An empty or missing this_is_old_trade leaves the screen untouched, "1"
						// replaces this screen with the regular order detail, and any other value
						// renders here.
						if (!TextUtils.isEmpty(orderDetailInfo.getThis_is_old_trade())) {
							if (orderDetailInfo.getThis_is_old_trade().equals("1")) {
								changeActivity();
							} else {
								setViewData(orderDetailInfo);
							}
						}
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A failure only ends the refresh; whatever the views already show is kept.
					stopRefresh();
				}
			}, null, true);
		} else {
			AfinalNetTask.getDataByPost(this, "https://login.trade-service.example//Simulation-order-detail", b, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					stopRefresh();
					if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(OrderDetailActivitySwitch.this, t)) {
						String jsonRes = JsonUtil.getResults(OrderDetailActivitySwitch.this, t);
						OrderDetailInfo orderDetailInfo = JsonUtil.jsonToObject(jsonRes, OrderDetailInfo.class);

						if (!TextUtils.isEmpty(orderDetailInfo.getThis_is_old_trade())) {
							if (orderDetailInfo.getThis_is_old_trade().equals("1")) {
								changeActivity();
							} else {
								setViewData(orderDetailInfo);
							}
						}
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					stopRefresh();
				}
			}, null, true);
		}
	}

	final void stopRefresh() {
		// 隐藏progressBar
		refreshListView.onHeaderRefreshFinish();
	}

	/**
	 * finish runs before the new screen starts, so this screen leaves the back stack; the Intent's
	 * own orderId, proType and comeFrom are forwarded unchanged.
	 */
	final void changeActivity() {
		finish();
		Bundle b = new Bundle();
		b.putString("orderId", orderId);
		b.putString("proType", proType);
		b.putString("comeFrom", comeFrom);
		IntentUtil.startActivity(this, OrderDetailActivity.class, b, true);
	}

	/**
	 * Picks a layout by order type "23", "20" or "22"; any other type leaves the views as they
	 * were, and inside each type old_obj_type decides proType and text1.
	 */
	final void setViewData(OrderDetailInfo orderDetailInfo) {
		// Money gets two decimals and grams four, with at least one integer digit: 0.5 becomes
		// "0.50" and 2.5 grams becomes "2.5000".
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		DecimalFormat format = new DecimalFormat("######0.0000");
		if ("23".equals(orderDetailInfo.getType())) {
			// For old type "3" the money goes to the MoneyBox account, so the product-in and
			// buy-price rows are hidden and the amount row shows yuan rather than grams.
			if (orderDetailInfo.getOld_obj_type().equals("3")) {
				rlProSwitchIn.setVisibility(View.GONE);
				rlBuyTimePrice.setVisibility(View.GONE);
				proType = "3";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "金抵利本金到期后转入存钱罐";
				tvOrderNumber.setText(orderDetailInfo.getOrder_id());
				tvSwithchInTime.setText(orderDetailInfo.getOrder_time());
				tvOrderType.setText(orderDetailInfo.getName());
				tvOrderStatus.setText(orderDetailInfo.getStatus());
				tvProSwitchOut.setText(orderDetailInfo.getObj_name());

				tvSwithcOutTimePriceText.setText("转入账户");
				tvSwithcOutTimePrice.setText(MoneyBox);

				tvSwitchInGramsText.setText("转入金额");
				// obj_money must parse as a double, e.g. "1000" is shown as "1000.00元".
				double d = (Double.parseDouble(orderDetailInfo.getObj_money()));
				tvSwitchInGramsValue.setText(decimalFormat.format(d) + "元");

			} else {
				// 转产品23到金生宝
				proType = "4";

				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "如到期金价（即转入金价）小于买入金价，我们将保底本息转入存钱罐";
				// These rows are made visible again because an earlier load through the old type
				// "3" branch may have hidden them.
				rlProSwitchIn.setVisibility(View.VISIBLE);
				rlBuyTimePrice.setVisibility(View.VISIBLE);

				tvOrderNumber.setText(orderDetailInfo.getOrder_id());
				tvSwithchInTime.setText(orderDetailInfo.getOrder_time());
				tvOrderType.setText(orderDetailInfo.getName());
				tvOrderStatus.setText(orderDetailInfo.getStatus());
				tvProSwitchOut.setText(orderDetailInfo.getObj_name());

				tvProSwitchIn.setText(JinShengBao);
				double d = Double.parseDouble(orderDetailInfo.getPrice());
				tvBuyTimePrice.setText(decimalFormat.format(d) + "元/克");
				// transfer_price is shown as received, unlike the buy price, which goes through
				// the two-decimal format.
				tvSwithcOutTimePrice.setText(orderDetailInfo.getTransfer_price() + "元/克");

				// This branch shows total_money in yuan, while types 20 and 22 show a gram amount.
				double d2 = Double.parseDouble(orderDetailInfo.getTotal_money());
				tvSwitchInGramsValue.setText(decimalFormat.format(d2) + "元");
			}

		} else if ("20".equals(orderDetailInfo.getType())) {// 转产品20到金生宝
			// Type 20: old type "4" and every other old type differ only in proType and text1; the
			// views are filled the same way afterwards.
			if (orderDetailInfo.getOld_obj_type().equals("4")) {
				proType = "4";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "如到期金价（即转入金价）大于买入金价，本金与收益转入金生宝活期";
			} else {
				proType = "2";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "金生宝定期到期后，本金与收益转入金生宝活期";

			}
			rlProSwitchIn.setVisibility(View.VISIBLE);
			rlBuyTimePrice.setVisibility(View.VISIBLE);
			tvOrderNumber.setText(orderDetailInfo.getOrder_id());
			tvSwithchInTime.setText(orderDetailInfo.getOrder_time());
			tvOrderType.setText(orderDetailInfo.getName());
			tvOrderStatus.setText(orderDetailInfo.getStatus());
			tvProSwitchOut.setText(orderDetailInfo.getObj_name());

			tvProSwitchIn.setText(JinShengBao);
			double d = Double.parseDouble(orderDetailInfo.getPrice());
			tvBuyTimePrice.setText(decimalFormat.format(d) + "元/克");
			tvSwithcOutTimePrice.setText(orderDetailInfo.getTransfer_price() + "元/克");

			// obj_amount is shown as grams with four decimals, e.g. "1.5" is shown as "1.5000克".
			double d2 = Double.parseDouble(orderDetailInfo.getObj_amount());
			tvSwitchInGramsValue.setText(format.format(d2) + "克");
		} else if ("22".equals(orderDetailInfo.getType())) {
			// Type 22 maps old type "4" to proType "4", "3" to "3", "1" to "6", and anything else
			// to "2".
			if (orderDetailInfo.getOld_obj_type().equals("4")) {
				proType = "4";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "如到期金价（即转入金价）大于买入金价，我们将本金与收益转入金生宝活期";
			} else if (orderDetailInfo.getOld_obj_type().equals("3")) {
				// 转产品22到金生宝
				proType = "3";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "金抵利收益到期后转入金生宝活期";
			} else if (orderDetailInfo.getOld_obj_type().equals("1")) {
				proType = "6";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "体验金定期到期后转入体验金活期";
			} else {
				proType = "2";
				orderId_param = orderDetailInfo.getOld_order_id();
				text1 = "金生宝定期到期后，本金与收益转入金生宝活期";
			}
			rlProSwitchIn.setVisibility(View.VISIBLE);
			rlBuyTimePrice.setVisibility(View.VISIBLE);
			tvOrderNumber.setText(orderDetailInfo.getOrder_id());
			tvSwithchInTime.setText(orderDetailInfo.getOrder_time());
			tvOrderType.setText(orderDetailInfo.getName());
			tvOrderStatus.setText(orderDetailInfo.getStatus());
			tvProSwitchOut.setText(orderDetailInfo.getObj_name());

			tvProSwitchIn.setText(JinShengBao);
			double d = Double.parseDouble(orderDetailInfo.getPrice());
			tvBuyTimePrice.setText(decimalFormat.format(d) + "元/克");
			tvSwithcOutTimePrice.setText(orderDetailInfo.getTransfer_price() + "元/克");
			// Type 22 shows profit_amount, not obj_amount, as the gram value.
			double d2 = Double.parseDouble(orderDetailInfo.getProfit_amount());
			tvSwitchInGramsValue.setText(format.format(d2) + "克");
		}
	}

	/**
	 * Dispatches on the tapped view's id; the question icon and the buy-order link are bound to
	 * this method by their ViewInject click attributes.
	 */
	@Override
	public void click(View view) {
		if (view.getId() == R.id.ll_bottom) {
			goTakePhone();
		} else if (view.getId() == R.id.iv_question) {

			// The prompt body is text1 from the last setViewData, and both the confirm and cancel
			// callbacks just close the dialog.
			final PromptDialog dialog = new PromptDialog(this, R.style.MyDialog, "", text1);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {

				@Override
				public void sure(String sure) {
					dialog.cancel();
				}
			}, new DialogCancleInter() {

				@Override
				public void cancle() {
					dialog.cancel();

				}
			});
			dialog.show();
		} else if (view.getId() == R.id.tv_lookBuyOrderDetail) {
			// Opens the source order using orderId_param and the proType derived in setViewData,
			// unlike changeActivity, which forwards the Intent's values; this screen is not
			// finished here.
			Bundle b = new Bundle();
			b.putString("orderId", orderId_param);
			b.putString("proType", proType);
			b.putString("comeFrom", comeFrom);
			IntentUtil.startActivity(this, OrderDetailActivity.class, b, true);
		}
	}

	/**
	 * The dialog's confirm action opens the dialer prefilled with the support number through
	 * ACTION_DIAL, which needs no call permission; cancel only closes the dialog.
	 */
	private void goTakePhone() {
		final CallPhoneDialog dialog = new CallPhoneDialog(this, R.style.MyDialog);
		dialog.setOkCancleListener(new DialogSureInter() {

			@Override
			public void sure() {
				dialog.cancel();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55500000"));
				startActivity(intent);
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
		a_2.getInstance().init(this);
		// Page tracking uses the name "OrderDetailActivity" and is paired with onPageEnd under the
		// same name in onPause.
		MobclickAgent.onPageStart("OrderDetailActivity"); // 统计页面
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}

	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		getData();
	}

}
