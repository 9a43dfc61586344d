/*
 * Shows a user's holdings in a gold product and a paged list of their transaction records, fetched
 * by POST with the product id, page number and login keys. Header views above the list show the
 * holding amount, gains, market value and profit. Pull-down and pull-up set `page` and
 * `isLoadRefresh` before calling getData, which either replaces or appends records. The buy and
 * sell buttons first fetch the user's account info, then open a verification, trade-password,
 * card-binding, buy or sell screen. `totalGaims` and `bandCard` are filled by responses and later
 * read by the sell flow and item clicks.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.adapter.BusRecordAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SimProJindiliInfo;
import com.raltarel.app.bean.SimproRecJindiliInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SimpProDetActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		com.raltarel.app.view.pulltorefresh.XjPullToRefreshView.OnFooterLoadListener, com.raltarel.app.view.pulltorefresh.XjPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * objId and obj_type come from the launching intent; totalGaims stays null until setView runs
	 * after a successful list load, and selling is refused until then.
	 */
	public String objId, totalGaims, obj_type;
	private Button buyGold, sellGold;
	private LinearLayout llFloatView;
	private XjPullToRefreshView refreshListView;
	private ListView proListView;
	private TextView total, gaimTotal, totalMoney, gaimsTotalMoney, tvShuoming;
	BusRecordAdapter adapter;
	LinearLayout llContainer;
	List<SimproRecJindiliInfo> lists;
	/**
	 * bandCard defaults to "true" and is rewritten by each account-info response; it is passed on
	 * to the buy, sell and order-detail screens.
	 */
	String proName, balance, canSellAmount, bandCard = "true";
	/**
	 * Page number sent with the next request; it starts at 1, is reset to 1 on refresh and goes up
	 * by one per footer load.
	 */
	private int page = 1;
	/**
	 * 0 means the next response replaces the list (refresh); 1 means it is appended (load more).
	 * The failure handler also reads it to roll back the page.
	 */
	int isLoadRefresh = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.simple_prodetail);
		ActivityManager.addActivity(this);
		objId = getIntent().getStringExtra("obj_id");
		obj_type = getIntent().getStringExtra("obj_type");
		canSellAmount = getIntent().getStringExtra("can_sell_amount");
		buyGold = (Button) findViewById(R.id.bt_buyGold);
		buyGold.setOnClickListener(this);
		sellGold = (Button) findViewById(R.id.bt_sellGold);
		sellGold.setOnClickListener(this);
		llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);
		tvTitle.setText("金生宝活期");
		llContainer.addView(view);
		initViewData();

	}

	/**
	 * Adds two header views to the list, so adapter positions are shifted by two; onItemClick
	 * relies on this offset.
	 */
	private void initViewData() {
		llFloatView = (LinearLayout) findViewById(R.id.ll_floatView);
		refreshListView = (XjPullToRefreshView) findViewById(R.id.pullListView);
		proListView = (ListView) findViewById(R.id.lv_product);
		proListView.setOnItemClickListener(this);
		proListView.setOnScrollListener(this);
		View view = View.inflate(this, R.layout.float_header_one, null);
		proListView.addHeaderView(view);
		View view2 = View.inflate(this, R.layout.float_header_two, null);
		proListView.addHeaderView(view2);
		total = (TextView) view.findViewById(R.id.tv_total);
		gaimTotal = (TextView) view.findViewById(R.id.tv_gains_total);
		totalMoney = (TextView) view.findViewById(R.id.tv_total_money);
		gaimsTotalMoney = (TextView) view.findViewById(R.id.tv_gains_total_money);
		tvShuoming = (TextView) view.findViewById(R.id.tv_shuoming);
		tvShuoming.setOnClickListener(this);
		// 上下拉回调接口
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setOnFooterLoadListener(this);
		// 设置支持上拉&下拉功能
		refreshListView.setLoadMoreEnable(true);
		refreshListView.setPullRefreshEnable(true);
		// 设置进度条
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Puts the pull view into its refreshing state at startup; the list and adapter are
		// created on the lines after it.
		refreshListView.headerRefreshing();
		lists = new ArrayList<SimproRecJindiliInfo>();
		adapter = new BusRecordAdapter(this, lists);
		proListView.setAdapter(adapter);
	}

	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);
		params.put("page", "" + page);
		LoginInfo ui = ExpandShareUtil.getUserInfo(this);
		params.put(Constant.UKEY, ui.getUkey());
		params.put(Constant.UID, ui.getUid());
		AfinalNetTask.getDataByPost(this, "https://login.gold-service.example//api4-user-objlist", params, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				// Spinners are stopped first so they end on every path, including the error toasts
				// below.
				stopRefresh();
				// The response must have code 1 and pass checkedResults before its results are
				// parsed; otherwise a toast shows the server message or a generic error.
				if (JsonUtil.getCode(result) == 1) {
					if (JsonUtil.checkedResults(SimpProDetActivity.this, result)) {
						SimProJindiliInfo jdlInfo = JsonUtil.jsonToObject(JsonUtil.getResults(SimpProDetActivity.this, result),
								SimProJindiliInfo.class);
						if (isLoadRefresh == 0) {
							lists.clear();
							lists = jdlInfo.getObj_list();
						} else {
							// An empty page during load-more shows "no more data" and returns
							// early, so neither the adapter nor the header values are updated.
							if (jdlInfo.getObj_list().size() > 0) {
								lists.addAll(jdlInfo.getObj_list());
							} else {
								ToastUtil.showToast(SimpProDetActivity.this, "没有更多数据");
								return;
							}
						}
						adapter.updateAdapter(lists);
						setView(jdlInfo);

					} else {
						ToastUtil.showToast(SimpProDetActivity.this, getString(R.string.notget_data));
					}
				} else {
					ToastUtil.showToast(SimpProDetActivity.this, JsonUtil.getMessage(result));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNum, String strMsg) {
				stopRefresh();
				// A failed load-more undoes the page increment, so the next pull requests the same
				// page again; for example, if page 3 fails, page returns to 2 and the next footer
				// load asks for 3 again.
				if (isLoadRefresh == 1) {
					page--;
				}
			}
		}, null, false);
	}

	/**
	 * Fills the header views from the parsed response and stores the holding amount in totalGaims
	 * for the sell check; a null response leaves everything unchanged.
	 */
	public void setView(SimProJindiliInfo jindliInfo) {
		if (jindliInfo != null) {
			tvTitle.setText("金生宝活期");
			proName = "金生宝活期";
			totalGaims = jindliInfo.getMy_amount();
			total.setText(jindliInfo.getMy_amount());
			// Gains are scaled by 10000 before formatting; for example, a gains string of "0.0005"
			// becomes 5.0.
			Double gainsValue = StrUtil.strToDouble(jindliInfo.getGains()) * 10000;
			gaimTotal.setText(StrUtil.subDotNumNoCludeDot(gainsValue + "", 0));
			totalMoney.setText(jindliInfo.getTotal_money());
			gaimsTotalMoney.setText(jindliInfo.getTotal_profit());
		}
	}

	/**
	 * Ends both footer and header animations, because either pull direction may have started the
	 * request.
	 */
	final void stopRefresh() {
		refreshListView.onFooterLoadFinish();
		refreshListView.onHeaderRefreshFinish();
	}

	/**
	 * Does the same reset as a pull-down refresh, so other code can reload the first page and
	 * replace the list.
	 */
	public void refreshDataBehind() {
		page = 1;
		isLoadRefresh = 0;
		getData();
	}

	@Override
	public void onHeaderRefresh(com.raltarel.app.view.pulltorefresh.XjPullToRefreshView view) {
		page = 1;
		isLoadRefresh = 0;
		getData();
	}

	@Override
	public void onFooterLoad(com.raltarel.app.view.pulltorefresh.XjPullToRefreshView view) {
		page += 1;
		isLoadRefresh = 1;
		getData();
	}

	@Override
	protected void click(View view) {
		LoginInfo ui = ExpandShareUtil.getUserInfo(this);
		if (ui.getuFrom() == 1) {
			ToastUtil.showToast(SimpProDetActivity.this, ExpandShareUtil.getWeiCaiFuInfo(SimpProDetActivity.this));
			return;
		}
		if (view.getId() == R.id.tv_shuoming) {
			// Explanation dialog listing how principal, gold gains, market value and total profit
			// are calculated; both buttons only close it.
			final PromptDialog dialog = new PromptDialog(this, R.style.MyDialog, "", "1.本金 = 持仓克数", "2.黄金收益 = 累计每日金豆收益", "3.市值 = 持仓克数 * 最新金价", "4.总盈亏 =市值 + 累计卖出金额 - 累计买入总额");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {
				@Override
				public void sure(String orderid) {
					dialog.cancel();
				}
			}, new DialogCancleInter() {
				@Override
				public void cancle() {
					dialog.cancel();
				}
			});
			dialog.show();
		}
		// The right title button opens the full product detail, passing only the object id inside
		// a new VFourListInfo.
		if (view.getId() == R.id.tv_right) {
			Bundle bundle = new Bundle();
			VFourListInfo pInfo = new VFourListInfo();
			pInfo.setObj_id(objId);
			bundle.putSerializable("proInfo", pInfo);
			IntentUtil.startActivity(this, ProDetailActivityNew.class, bundle, true);
		}
		if (view.getId() == R.id.bt_buyGold) {
			MobclickAgent.onEvent(this, "446011");
			MyApplication.onEvent(this, "金生宝活期主页", "买金");
			buyCheckInfo();
		} else if (view.getId() == R.id.bt_sellGold) {
			MobclickAgent.onEvent(this, "446012");
			MyApplication.onEvent(this, "金生宝活期主页", "卖金");
			// 点击卖出按钮,网络请求
			if (TextUtils.isEmpty(totalGaims)) {
				ToastUtil.showToast(this, "加载数据中,请稍后操作");
				return;
			}
			progressDialog = CommonUtil.createLoadingDialog(this, "正在检测用户信息");
			final AjaxParams params = new AjaxParams();
			LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, userInfo.getUkey());
			params.put(Constant.UID, userInfo.getUid());
			AfinalNetTask.getDataByPost(SimpProDetActivity.this, "https://login.gold-service.example//api-userInfo", params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					// Responses with a code other than 1 are ignored here without any message.
					if (JsonUtil.getCode(result) == 1) {
						UserInfo userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(context, result), UserInfo.class);
						balance = userInfo.getBalance();
						// An unverified user is sent to BindBankActivity; otherwise bandCard
						// reflects is_binding, and selling opens only when the parsed holding is
						// non-zero.
						if ("0".equals(userInfo.getIs_verified())) {
							ToastUtil.showToast(SimpProDetActivity.this, getString(R.string.please_trueName));
							startActivity(BindBankActivity.class, null, true);
						} else {
							if ("0".equals(userInfo.getIs_binding())) {
								bandCard = "false";
							} else {
								bandCard = "true";
							}
							if (StrUtil.strToDouble(totalGaims)!=0) {
								Bundle bundle = new Bundle();
								// can_sell_amount is the value from the launching intent, not from
								// this response.
								bundle.putString("can_sell_amount", canSellAmount);
								bundle.putString("bandCard", bandCard);
								bundle.putString("proType", obj_type);
								startActivity(SellGoldActivity.class, bundle, true);
							} else {
								ToastUtil.showToast(SimpProDetActivity.this, "总持仓为"+totalGaims+",不能进行交易");
							}
						}
					}
				}
			}, null, true);
		}
	}

	private void buyCheckInfo() {
		// Without connectivity only a toast is shown; no request is made.
		if (!WifiUtil.isConnectivity(SimpProDetActivity.this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			MobclickAgent.onEvent(this, "30305");
			MyApplication.onEvent(this, "产品介绍页", "买入黄金");
			if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1) {
				ToastUtil.showToast(SimpProDetActivity.this, ExpandShareUtil.getWeiCaiFuInfo(SimpProDetActivity.this));
				return;
			}
			progressDialog = CommonUtil.createLoadingDialog(SimpProDetActivity.this, "正在检测用户信息");
			final AjaxParams params = new AjaxParams();
			LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, userInfo.getUkey());
			params.put(Constant.UID, userInfo.getUid());
			AfinalNetTask.getDataByPost(SimpProDetActivity.this, "https://login.gold-service.example//api-userInfo", params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					if (JsonUtil.getCode(result) == 1) {
						UserInfo userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(context, result), UserInfo.class);
						balance = userInfo.getBalance();
						userInfo.getPay_method();
						String last_pay_method = userInfo.getLast_pay_method();
						// Any value other than "bind_card", including a null last_pay_method,
						// maps to 2.
						int lastPayMethod = "bind_card".equals(last_pay_method) ? 1 : 2;
						// Checks run in this order: unverified user, then empty trade password,
						// then no bound card with a balance of exactly "0.00"; only when all three
						// pass does the buy screen open.
						if ("0".equals(userInfo.getIs_verified())) {
							ToastUtil.showToast(SimpProDetActivity.this, getString(R.string.please_banding));
							startActivity(BindBankActivity.class, null, true);

						} else if("".equals(userInfo.getXxpasswd())){
							ToastUtil.showToast(SimpProDetActivity.this, "请设置交易密码");
							// Request code 0 is used for both password setup and card binding.
							IntentUtil.startActivityForResult(SimpProDetActivity.this, BindBankTwoActivity.class, null, true, 0);
						}else if (("0".equals(userInfo.getIs_binding())) && (balance.equals("0.00"))) {
							IntentUtil.startActivityForResult(SimpProDetActivity.this, BindBankThreeActivity.class, null, true, 0);
						} else {
							if ("0".equals(userInfo.getIs_binding())) {
								// Sets the shared static Constant.PAY_METHOD to 2 for users
								// without a bound card; a bound card leaves it unchanged.
								Constant.PAY_METHOD = 2;
								bandCard = "false";
							} else {
								bandCard = "true";
							}
							Bundle bundle = new Bundle();
							bundle.putString("bandCard", bandCard);
							bundle.putString("obj_id", objId);
							bundle.putString("proName", proName);
							bundle.putString("proType", obj_type);
							bundle.putInt("pay_method", lastPayMethod);
							bundle.putString("last_pay_method", last_pay_method);
							bundle.putString("bankName", userInfo.getBank_name());
							bundle.putString("bankCardNum", userInfo.getCard_no());
							bundle.putString("balance", balance);
							startActivity(BuyGoldActivity.class, bundle, true);

						}
					}
				}
			}, null, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
		MobclickAgent.onPageStart("SimpProDetActivity"); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd is called before onPause so that page timing is closed before the session
		// pauses.
		MobclickAgent.onPageEnd("SimpProDetActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this,"315043");
		MyApplication.onEvent(this, "产品介绍页", "详情");
		// 前两项是列表头
		if (position >= 2) {
			SimproRecJindiliInfo jdlInfo = lists.get(position - 2);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", jdlInfo.getOrder_id());
			bundle.putString("proType", obj_type);
			bundle.putString("status", jdlInfo.getStatus());
			bundle.putString("bandCard", bandCard);
			bundle.putString("comeFrom", "JinShengBao");
			// Record type "4" opens the submitted-order screen; types "20", "22" and "23" open the
			// switch screen; all other types open the plain order detail.
			if ("4".equals(jdlInfo.getType())) {
				IntentUtil.startActivity(SimpProDetActivity.this, SubmitOrderDetailActivity.class, bundle, true);
			} else if (("20".equals(jdlInfo.getType()) )|| ("22".equals(jdlInfo.getType())) || "23".equals(jdlInfo.getType())) {
				IntentUtil.startActivity(SimpProDetActivity.this, OrderDetailActivitySwitch.class, bundle, true);
			} else {
				IntentUtil.startActivity(SimpProDetActivity.this, OrderDetailActivity.class, bundle, true);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// The floating view appears once the first header has scrolled past the top and is hidden
		// again when the list returns to the top.
		if (firstVisibleItem >= 1) {
			llFloatView.setVisibility(View.VISIBLE);
		} else {
			llFloatView.setVisibility(View.GONE);
		}
	}
}
