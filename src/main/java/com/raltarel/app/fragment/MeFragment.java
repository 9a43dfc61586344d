/*
 * Builds the user's gold asset screen. A pull-to-refresh header starts two request chains: one
 * asks whether the promotion is running, and getData loads property totals, user bank details and
 * the floating banner. Their callbacks fill shared fields such as info, userinfo and the bank
 * strings, which later click handlers read. setFloatPop decides the overlays: logged out, it shows
 * placeholders; logged in, it asks the server for the activation status. Totals are written
 * through addNumAntion, which counts up on a worker thread and posts each step to a Handler. A
 * broadcast receiver registered in initView reloads the cached bank details, and onDestroy
 * unregisters it.
 */
package com.raltarel.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.activity.BindBankThreeActivity;
import com.raltarel.app.activity.BindBankTwoActivity;
import com.raltarel.app.activity.BirGoDetailActivity;
import com.raltarel.app.activity.BuyGoldActivity;
import com.raltarel.app.activity.HfiveActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.MeTiYanJinActivity;
import com.raltarel.app.activity.MoneyBoxActivity;
import com.raltarel.app.activity.RegisterActivity;
import com.raltarel.app.activity.SellGoldActivity;
import com.raltarel.app.activity.SimProJindiliActivity;
import com.raltarel.app.activity.SimpProDetActivity;
import com.raltarel.app.activity.SimpProDieActivity;
import com.raltarel.app.activity.TotalBusRecActivity;
import com.raltarel.app.adapter.MelistAdapter;
import com.raltarel.app.bean.IncomListChildInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyPropertyInfo;
import com.raltarel.app.bean.ObjList;
import com.raltarel.app.bean.SlipInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.WhetherHaveTiYANJinInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.BundJiGuang;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.DynamicListView;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.NoTradeMefragmentDialog;
import com.raltarel.app.widget.OkCancleDialog;
import com.raltarel.app.widget.ResetLoginDialog;
import com.raltarel.app.widget.YestodayDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XjPrNoFooterView.OnHeaderRefreshListener {
	private Boolean Is_verified = false;
	TextView tvCapital;
	TextView tvIncome;
	Button btnSell;
	Button btnBuy;
	private MelistAdapter adapter;
	private List<ObjList> lists;
	DynamicListView meList;
	XjPrNoFooterView refreshListView;
	private TextView tvTotalMoney;
	private TextView tvYesTodayGold;
	private MyReceiverBandCard myReceiverBandCard;
	/**
	 * Last property response from getData, null until the first successful load. The two
	 * unit-toggle handlers read it only when it is non-null, while the sell, buy and list-item
	 * paths read it directly.
	 */
	MyPropertyInfo info;// 全局的用户资 产类
	/**
	 * Set by getData and by the bank-card receiver. The buy and sell buttons refuse to go on while
	 * it is null.
	 */
	UserInfo userinfo;// 全局用户类
	/**
	 * Cached from the user-info response and passed unchanged to the buy screen. bandCard holds
	 * the text "false" when is_binding is "0" and "true" for any other value. balance comes from
	 * the property response instead, in setBalance.
	 */
	String bankName, bankCardNum, last_pay_method, bandCard, balance;
	/**
	 * Yesterday's income breakdown from the last property response, shown by the yesterday dialog;
	 * null before the first load.
	 */
	private List<IncomListChildInfo> syLists;
	private TextView tv_Balance;
	LinearLayout llMessage_info;
	RelativeLayout rlFloatPop;
	TextView tvHaveFrozenGold;
	private LinearLayout llLiveClick;
	/**
	 * Target URL of the floating banner, passed to the web screen when the banner is tapped. It
	 * stays null if the banner results check never passes.
	 */
	String slip_goto;
	LinearLayout llSlip;
	TextView tvSlipText;
	RelativeLayout llTotalBirthGold;
	private RelativeLayout llBirGold;// 昨日黄金收益
	private RelativeLayout rlTotalBalance;
	private LinearLayout llYesToday;
	RelativeLayout rlTiYanJin;
	RelativeLayout rlFloatPopTiyanjinLogin;
	WhetherHaveTiYANJinInfo whetherHaveTiYANJinInfo;
	TiYanJinWhetherJiHuoInfo tiYanJinWhetherJiHuoInfo;// 体验金是否激活
	/**
	 * Copied from the activation response for statuses "3" and "1", and forwarded when the
	 * promotion entry row is tapped.
	 */
	String invalid_time;
	Boolean WhetherHaveTiYanJin = false;// 判断是否有 体验金活动，如果没有不显示登录弹窗
	LinearLayout llTiYanJInBlank;
	/**
	 * Boxed so that null means no property response yet; until it is set, tapping the total-record
	 * row does nothing at all.
	 */
	private Boolean isnewuser;
	private TextView tv_TotalRMB;
	private TextView tv_TotalProperty;
	private TextView tvTotalBirthGoldText;// 累计收益单位文字
	private TextView tvTotalBirthGoldValue;
	private TextView goldAccount;
	private TextView tvTotalProfitValue;// 总收益值
	private RelativeLayout rlGoldTotal;
	private RelativeLayout rlLookBusRecord;// 查看总交易记录
	private String total;
	LinearLayout llAllWhiteBackground;
	private RelativeLayout rlFloatPopTiYanJin;// 遮着体验金
	private ImageView ivGetTiYanJin;// 立即领取
	ImageView ivTiYanJinLogin;// 我已注册登陆
	TextView tvTiyanjinMoney;
	private TextView tvTiYanJinPictureMoney;// 弹窗上的体验金金额
	private TextView tvTiYanJinPictureDate;// 收益归你时间
	private ImageView ivGainPicChange;// 累计收益图标切换
	private ImageView ivPicChange;// 金条图标切换
	private String canSellAmount;// 可卖金额
	private ImageView ivFloatImg;
	private Boolean WhetherShowJiHuo = false;// 体验金是否显示激活层 默认为隐藏
	/**
	 * Static, so it is shared by every instance of this fragment. addNumAntion records the last
	 * target for the yesterday-gold view here, and for the total-property view in lastSum.
	 */
	private static double lastCount;
	private static double lastSum;
	private Button btStartBuy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without attaching it to the container. initView then binds the
		// views, registers the receiver and may start the first refresh.
		View currentView = inflater.inflate(R.layout.me, container, false);
		initView(currentView);
		return currentView;
	}

	//初始化控件
	private void initView(View currentView) {
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
		// Registered against the fragment's context and removed in onDestroy. It refreshes the
		// cached bank fields whenever the CLOSE_ACTIVITY_BANDCARD broadcast arrives.
		myReceiverBandCard = new MyReceiverBandCard();
		context.registerReceiver(myReceiverBandCard, new IntentFilter(Constant.CLOSE_ACTIVITY_BANDCARD));
		tvCapital = (TextView) currentView.findViewById(R.id.tv_capital);
		tvIncome = (TextView) currentView.findViewById(R.id.tv_income);
		btnSell = (Button) currentView.findViewById(R.id.btn_sell);
		btnBuy = (Button) currentView.findViewById(R.id.btn_buy);
		// Buy and sell start disabled and grey until setViewData has a property response. Sell is
		// then enabled only when the live total is non-zero.
		btnSell.setEnabled(false);
		btnSell.setTextColor(getResources().getColor(R.color.bt_gray));
		btnBuy.setEnabled(false);
		btnBuy.setTextColor(getResources().getColor(R.color.bt_gray));
		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		tvHaveFrozenGold = (TextView) currentView.findViewById(R.id.tv_haveFrozenGold);
		llLiveClick = (LinearLayout) currentView.findViewById(R.id.ll_liveClick);
		llLiveClick.setOnClickListener(this);
		rlFloatPop = (RelativeLayout) currentView.findViewById(R.id.rl_floatPop);
		// The logged-out overlay starts hidden; setFloatPop alone decides when it appears.
		rlFloatPop.setVisibility(View.GONE);
		btStartBuy = (Button) currentView.findViewById(R.id.bt_startGold);
		btStartBuy.setOnClickListener(this);
		ivFloatImg = (ImageView)currentView.findViewById(R.id.iv_floatImg);
		refreshListView = (XjPrNoFooterView) currentView.findViewById(R.id.me_pullListView);
		// This fragment is the header-refresh listener, so onHeaderRefresh runs when the user
		// pulls the list down.
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		llBirGold = (RelativeLayout) currentView.findViewById(R.id.ll_birthGold);
		llBirGold.setOnClickListener(this);
		llAllWhiteBackground = (LinearLayout) currentView.findViewById(R.id.ll_allWhiteBackground);
		rlLookBusRecord = (RelativeLayout) currentView.findViewById(R.id.rl_lookBusRecord);
		rlLookBusRecord.setOnClickListener(this);
		rlFloatPopTiYanJin = (RelativeLayout)currentView.findViewById(R.id.rl_floatPop_tiYanJin);
		rlFloatPopTiYanJin.setOnClickListener(this);
		rlFloatPopTiyanjinLogin = (RelativeLayout) currentView.findViewById(R.id.rl_floatPop_tiyanjin_login);
		ivGetTiYanJin = (ImageView) currentView.findViewById(R.id.iv_getTiYanJin);
		ivGetTiYanJin.setOnClickListener(this);
		ivTiYanJinLogin = (ImageView)currentView.findViewById(R.id.iv_tiYanJin_login);
		ivTiYanJinLogin.setOnClickListener(this);
		rlTiYanJin = (RelativeLayout) currentView.findViewById(R.id.rl_tiYanJin);
		rlTiYanJin.setOnClickListener(this);
		llTiYanJInBlank = (LinearLayout) currentView.findViewById(R.id.ll_tiYanJIn_blank);
		tvTiyanjinMoney = (TextView) currentView.findViewById(R.id.tv_tiyanjinMoney);
		tvTiYanJinPictureMoney = (TextView) currentView.findViewById(R.id.tv_tiYanJinPictureMoney);
		tvTiYanJinPictureDate = (TextView) currentView.findViewById(R.id.tv_tiYanJinPictureDate);
		rlTotalBalance = (RelativeLayout) currentView.findViewById(R.id.rl_totalBalance);
		rlTotalBalance.setOnClickListener(this);
		// The list is given an explicit height by CommonUtil.countListViewHeight after each
		// adapter update in setViewData.
		meList = (DynamicListView) currentView.findViewById(R.id.lv_meList);
		meList.setOnItemClickListener(this);
		tvTotalMoney = (TextView) currentView.findViewById(R.id.tv_totalMoney);
		tvYesTodayGold = (TextView) currentView.findViewById(R.id.tv_yesterdayGold);
		tv_Balance = (TextView) currentView.findViewById(R.id.tv_balance);
		tv_TotalProperty = (TextView) currentView.findViewById(R.id.tv_totalproperty);
		tv_TotalRMB = (TextView) currentView.findViewById(R.id.tv_totalrmb);

		llYesToday = (LinearLayout) currentView.findViewById(R.id.ll_yesDay);
		llYesToday.setOnClickListener(this);

		llMessage_info = (LinearLayout) currentView.findViewById(R.id.ll_message_info);
		llSlip = (LinearLayout) currentView.findViewById(R.id.ll_slip);
		llSlip.setOnClickListener(this);
		tvSlipText = (TextView) currentView.findViewById(R.id.tv_slipText);

		llTotalBirthGold = (RelativeLayout) currentView.findViewById(R.id.ll_totalBirthGold);
		llTotalBirthGold.setOnClickListener(this);
		rlGoldTotal = (RelativeLayout) currentView.findViewById(R.id.rl_goldTotal);
		rlGoldTotal.setOnClickListener(this);
		goldAccount = (TextView) currentView.findViewById(R.id.gold_account);
		tvTotalBirthGoldText = (TextView) currentView.findViewById(R.id.tv_totalBirthGold_text);
		tvTotalBirthGoldValue = (TextView) currentView.findViewById(R.id.tv_totalBirthGold_value);
		tvTotalProfitValue = (TextView) currentView.findViewById(R.id.tv_totalProfitValue);
		ivGainPicChange = (ImageView) currentView.findViewById(R.id.iv_gainPicChange);
		ivGainPicChange.setOnClickListener(this);
		ivPicChange = (ImageView) currentView.findViewById(R.id.iv_picChange);
		ivPicChange.setOnClickListener(this);

		// 初始化list数据，没数据显示暂无记录
		lists = new ArrayList<ObjList>();
		// Starts empty so the adapter has a list before any data arrives. setViewData later passes
		// the filtered server list through updateAdapter.
		adapter = new MelistAdapter(getActivity(), lists);
		meList.setAdapter(adapter);

		// 适配FloatPop
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Raw pixel sizes from the deprecated Display getters. Together with density and
		// densityDpi they select one exact screen configuration below.
		int w = display.getWidth();
		int h = display.getHeight();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();
		float densityDpi = displayMetrics.density;
		int dpi = displayMetrics.densityDpi;
		// Only a 1080 by 1920 screen at density 2.5 and 400 dpi gets the taller overlay (642 dp)
		// and image margins of 15 dp left and right and 10 dp at the bottom. Every other screen
		// keeps the layout's own values.
		if (w == 1080 && h == 1920 && densityDpi == 2.5 && dpi == 400) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlFloatPop.getLayoutParams();
			layoutParams.height = CommonUtil.dip2px(getActivity(), 642);
			rlFloatPop.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivFloatImg.getLayoutParams();
			lp.setMargins(CommonUtil.dip2px(getActivity(), 15), 0, CommonUtil.dip2px(getActivity(), 15), CommonUtil.dip2px(getActivity(), 10));
			ivFloatImg.setLayoutParams(lp);
		}

		// 加载数据
		if (!WifiUtil.isConnectivity(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));

		} else {
			refreshListView.headerRefreshing();
		}
	}

	// 获得是否显示浮层
	private void getIsShowSlip() {
		// Asks for this page's banner. A code of 1 shows the banner row even if the results check
		// then fails; in that case the text and slip_goto keep their previous values. Any other
		// code hides the row. No onFailure override is given, so a network error leaves the row as
		// it was.
		AjaxParams params = new AjaxParams();
		params.put("client_type", "android");
		params.put("show_page", "001");
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api4-tools-floatlayer", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					llSlip.setVisibility(View.VISIBLE);
					if (JsonUtil.checkedResults(getActivity(), t)) {
						String results = JsonUtil.getResults(getActivity(), t);
						SlipInfo sl = JsonUtil.jsonToObject(results, SlipInfo.class);
						tvSlipText.setText(sl.getContent());
						slip_goto = sl.getGoto_url();
					}
				} else {
					llSlip.setVisibility(View.GONE);
				}

			}

		}, null, true, false, "MeFragment");
	}

	// 获得资产信息
	final void getData() {
		// 加载数据
		if (!WifiUtil.isConnectivity(getActivity())) {
			// Without a connection the header spinner is stopped at once, so the list does not
			// stay in its refreshing state.
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));
			refreshListView.onHeaderRefreshFinish();
		} else {
			// setFloatPop runs before the requests. Logged out, it fills dashes and stops the
			// spinner; logged in, it starts the activation request alongside the three requests
			// below.
			setFloatPop();
			progressDialog = CommonUtil.createLoadingDialog(getActivity(), "正在加载");
			AjaxParams params = new AjaxParams();
			// The property, user-info and banner requests are sent regardless of login state; only
			// their responses decide what is shown. Credentials are read from stored preferences
			// on each call.
			LoginInfo li = ExpandShareUtil.getUserInfo(getActivity());
			params.put(Constant.UKEY, li.getUkey());
			params.put(Constant.UID, li.getUid());
			AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api4-user-myproperty", params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					// Code 1 with valid results saves the gold price, calls the host activity's
					// showMeRight, then fills the views and the balance. Until this runs, info
					// stays null for the click handlers that need it.
					if (JsonUtil.getCode(t) == 1) {
						if (JsonUtil.checkedResults(getActivity(), t)) {
							String results = JsonUtil.getResults(getActivity(), t);
							info = JsonUtil.jsonToObject(results, MyPropertyInfo.class);
							// 保存金价
							ExpandShareUtil.saveCurrentGoldPrice(context, info.getGoldprice());
							((IndexActivity) getContext()).showMeRight();
							setViewData(info);
							setBalance(info);
						} else {
							ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
						}
					} else if (JsonUtil.getCode(t) == -2) {
						showResetLogin(context);
						// 如果复位清空登陆标志位
						ExpandShareUtil.updateLoginStatus(context, false);
						ExpandShareUtil.saveUserName(context, "");
						// 解绑推送别名
						unBundUid(context);
						// 解绑极光别名
						BundJiGuang.unBundAlias(context);
					}
					// The spinner stops for every response code, including codes other than 1 and
					// -2, and also in onFailure below.
					refreshListView.onHeaderRefreshFinish();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					refreshListView.onHeaderRefreshFinish();
				}
			}, null, false, false, "MeFragment");
			// 获取用户信息
			AjaxParams params2 = new AjaxParams();
			LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
			params2.put(Constant.UKEY, loginInfo.getUkey());
			params2.put(Constant.UID, loginInfo.getUid());
			// Fills userinfo and the bank fields that CheckUserInfo forwards to the buy screen. A
			// code other than 1 leaves the previous values, and a failure is ignored.
			AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api-userInfo", params2, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						String results = JsonUtil.getResults(getActivity(), t);
						userinfo = JsonUtil.jsonToObject(results, UserInfo.class);
						bankName = userinfo.getBank_name();
						bankCardNum = userinfo.getCard_no();
						last_pay_method = userinfo.getLast_pay_method();
						if ("0".equals(userinfo.getIs_binding())) {
							bandCard = "false";
						} else {
							bandCard = "true";
						}

					}
				}
			}, null, false, false, "MeFragment");
			// 获得浮层方法，和资产信息并列
			getIsShowSlip();
		}
	}

	/**
	 * Asks, without login parameters, whether the promotion is running. WhetherHaveTiYanJin
	 * becomes true only for code 1 with status "1", and false for every other code, status or
	 * failure. Each outcome then calls setFloatPop. Logged out, the overlay choice is made again
	 * once this answer arrives; logged in, it sends another activation request.
	 */
	private void getWhetherHaveTiYANJin() {
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//mob-activity-simulation", new AjaxParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					String results = JsonUtil.getResults(getActivity(), t);
					whetherHaveTiYANJinInfo = JsonUtil.jsonToObject(results, WhetherHaveTiYANJinInfo.class);
					if (!TextUtils.isEmpty(whetherHaveTiYANJinInfo.getStatus()) && "1".equals(whetherHaveTiYANJinInfo.getStatus())) {
						WhetherHaveTiYanJin = true;
						// 设置体验金返回弹窗数值
						setTiYanJinPictureData(whetherHaveTiYANJinInfo);
					} else {
						WhetherHaveTiYanJin = false;
					}
				} else {
					WhetherHaveTiYanJin = false;
				}
				setFloatPop();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				WhetherHaveTiYanJin = false;
				setFloatPop();
			}
		}, null, false, false, "MeFragment");
	}
	
	//设置体验金返回弹窗数值
	final void setTiYanJinPictureData(WhetherHaveTiYANJinInfo whetherHaveTiYANJinInfo) {
		// Both amount and day count must be non-empty, or the dialog keeps its previous text. For
		// example, daysCount "3" yields the line 完成投资，3天收益归你.
		if (!TextUtils.isEmpty(whetherHaveTiYANJinInfo.getAmount()) && !TextUtils.isEmpty(whetherHaveTiYANJinInfo.getDaysCount())) {
			tvTiYanJinPictureMoney.setText(whetherHaveTiYANJinInfo.getAmount());
			tvTiYanJinPictureDate.setText("完成投资，" + whetherHaveTiYANJinInfo.getDaysCount() + "天收益归你");
		}
	}

	// 浮层
	public void setFloatPop() {
		// Logged out: dashes replace the totals, and one of two overlays shows. It is the
		// promotion login overlay when WhetherHaveTiYanJin is true, otherwise the plain one. The
		// spinner stops and enableView turns off the two detail rows. Because getData calls this
		// before the promotion answer arrives, the first call uses the previous flag, and the
		// promotion callback corrects it.
		if (!ExpandShareUtil.getLoginStatus(getActivity())) {
			tvTotalMoney.setText("--");
			tvYesTodayGold.setText("--");
			// 有体验金活动时显示体验金登录浮层
			if (WhetherHaveTiYanJin) {
				rlFloatPop.setVisibility(View.GONE);
				rlFloatPopTiyanjinLogin.setVisibility(View.VISIBLE);
				llTotalBirthGold.setVisibility(View.INVISIBLE);
				ivTiYanJinLogin.setVisibility(View.VISIBLE);
			} else {
				rlFloatPop.setVisibility(View.VISIBLE);
				rlFloatPopTiyanjinLogin.setVisibility(View.GONE);
			}
			llAllWhiteBackground.setVisibility(View.GONE);
			refreshListView.onHeaderRefreshFinish();
			enableView();
		} else {
			// 判断体验金是否 激活
			getTiYanJinWhetherJiHuo();
		}
	}

	/**
	 * 显示激活状态下首次点击浮层 
	 */
	public void firstJiHuoTiYanJin() {
		// The stored flag is saved when the layer itself is tapped. The layer therefore shows on
		// each load until the first tap and stays hidden afterward.
		if (ExpandShareUtil.getFirstTiYanJin(getActivity())) {
			rlFloatPopTiYanJin.setVisibility(View.GONE);
		} else {
			rlFloatPopTiYanJin.setVisibility(View.VISIBLE);
		}
	}

	// 体验金是否已经激活
	private void getTiYanJinWhetherJiHuo() {
		// The server status picks one of three layouts. "3" shows the entry row and the promotion
		// overlay without its login image. "1" shows the entry row with the normal totals and may
		// show the one-time layer. "-1" or "2" hide all promotion views. Any other status, a code
		// other than 1, or a failure leaves the views unchanged.
		AjaxParams params = new AjaxParams();
		LoginInfo user = ExpandShareUtil.getUserInfo(getActivity());
		params.put(Constant.UKEY, user.getUkey());
		params.put(Constant.UID, user.getUid());
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//simulation-user-ifActivated", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					String results = JsonUtil.getResults(getActivity(), t);
					tiYanJinWhetherJiHuoInfo = JsonUtil.jsonToObject(results, TiYanJinWhetherJiHuoInfo.class);
					if (tiYanJinWhetherJiHuoInfo.getStatus().equals("3")) {
						invalid_time = tiYanJinWhetherJiHuoInfo.getInvalid_time();
						rlTiYanJin.setVisibility(View.VISIBLE);
						llTiYanJInBlank.setVisibility(View.VISIBLE);
						rlFloatPop.setVisibility(View.GONE);
						rlFloatPopTiyanjinLogin.setVisibility(View.VISIBLE);
						ivTiYanJinLogin.setVisibility(View.GONE);
						llTotalBirthGold.setVisibility(View.INVISIBLE);
						llAllWhiteBackground.setVisibility(View.GONE);
						// The property value is cut to two decimal places with subDotNum before
						// display.
						tvTiyanjinMoney.setText(StrUtil.subDotNum(tiYanJinWhetherJiHuoInfo.getProperty(), 2));
					} else if (tiYanJinWhetherJiHuoInfo.getStatus().equals("1")) {
						invalid_time = tiYanJinWhetherJiHuoInfo.getInvalid_time();
						rlTiYanJin.setVisibility(View.VISIBLE);
						llTiYanJInBlank.setVisibility(View.VISIBLE);
						rlFloatPop.setVisibility(View.GONE);
						rlFloatPopTiyanjinLogin.setVisibility(View.GONE);
						llTotalBirthGold.setVisibility(View.VISIBLE);
						llAllWhiteBackground.setVisibility(View.VISIBLE);
						tvTiyanjinMoney.setText(StrUtil.subDotNum(tiYanJinWhetherJiHuoInfo.getProperty(), 2));
						firstJiHuoTiYanJin();
					} else if (tiYanJinWhetherJiHuoInfo.getStatus().equals("-1") || tiYanJinWhetherJiHuoInfo.getStatus().equals("2")) {
						rlFloatPop.setVisibility(View.GONE);
						rlTiYanJin.setVisibility(View.GONE);
						llTiYanJInBlank.setVisibility(View.GONE);
						rlFloatPopTiyanjinLogin.setVisibility(View.GONE);
						llTotalBirthGold.setVisibility(View.VISIBLE);
						llAllWhiteBackground.setVisibility(View.VISIBLE);
					}
				}
			}

		}, null, false, false, "MeFragment");
	}

	//设置余额
	final void setBalance(MyPropertyInfo info) {
		// balance keeps the server string as is, because CheckUserInfo compares it with the exact
		// text "0.00". The label gets the parsed value animated with two decimals.
		balance = info.getBalance();
		if (balance != null) {
			addNumAntion(tv_Balance, StrUtil.strToDouble(balance), 2);
		}
	}

	// 顶部资产和数据
	final void setViewData(MyPropertyInfo info) {
		// Precondition: getLive_list and getLive return non-null objects, and total_gains and
		// goldprice parse as numbers, or the steps below throw.
		ObjList objList = info.getLive_list();
		// 判断是否有活期,有才显示
		if (!TextUtils.isEmpty(objList.getTotal_amount())) {
			// Plain text first. If getLive also has a total, the animation further down overwrites
			// it with four decimals.
			tvCapital.setText(objList.getTotal_amount());
		}
		// Only the exact string "0.00000" hides the frozen note. A zero written any other way,
		// such as "0", still shows it with the sellable amount.
		if ("0.00000".equals(info.getFrozen_amount())) {
			tvHaveFrozenGold.setVisibility(View.GONE);
		} else {
			tvHaveFrozenGold.setVisibility(View.VISIBLE);
			String frozen = StrUtil.subDotNum(info.getFrozen_amount(), 4);
			String can_sell_amount = info.getCan_sell_amount();//可卖数量
			tvHaveFrozenGold.setText("(冻结" + frozen + "克，" + "可卖" + can_sell_amount + "克)");
		}
		// Gains are shown as an integer after multiplying by 10000 and truncating. For example,
		// gains "0.00123" gives 12.3, shown as 12.
		int i = (int) ArithUtils.mul(StrUtil.strToDouble(objList.getGains()), 10000);
		tvIncome.setText(i + "");
		//累计收益图标 切换（金豆和元）
		if (tvTotalBirthGoldText.getText().equals("累计收益(金豆)")) {
			ivGainPicChange.setImageResource(R.drawable.arrow_right);
			double totalBirthGoldValue = ArithUtils.mul(Double.parseDouble(this.info.getTotal_gains()), 10000);
			addNumAntion(tvTotalBirthGoldValue, totalBirthGoldValue, 0);
		} else {
			double totalBirthGoldValue = ArithUtils.mul(Double.parseDouble(this.info.getTotal_gains()), Double.parseDouble(this.info.getGoldprice()));
			addNumAntion(tvTotalBirthGoldValue, totalBirthGoldValue, 2);
		}
		
		// Sell is enabled only for a non-empty, non-zero live total, while buy is enabled whenever
		// a property response arrived.
		if (TextUtils.isEmpty(objList.getTotal_amount()) || Double.parseDouble(objList.getTotal_amount()) == 0) {
			btnSell.setEnabled(false);
			btnSell.setTextColor(getResources().getColor(R.color.bt_gray));
		} else {
			btnSell.setEnabled(true);
			btnSell.setTextColor(getResources().getColor(R.color.blue_text_color));
		}
		btnBuy.setEnabled(true);
		btnBuy.setTextColor(getResources().getColor(R.color.blue_text_color));
 
		addNumAntion(tv_TotalProperty, StrUtil.strToDouble(info.getTotal_money()), 2);
		addNumAntion(tvTotalProfitValue, StrUtil.strToDouble(info.getTotal_profit()), 2);
		syLists = info.getYesgolddetail();
		addNumAntion(tv_TotalRMB, StrUtil.strToDouble(info.getMoney_amount()), 2);
		// 累进率活期设置数值
		if (!TextUtils.isEmpty(info.getLive().getTotal_amount())) {
			addNumAntion(tvCapital, StrUtil.strToDouble(info.getLive().getTotal_amount()), 4);
		}
		// 按当前显示的单位设置黄金总量
		if (goldAccount.getText().equals("黄金总量(克)")) {
			addNumAntion(tvTotalMoney, StrUtil.strToDouble(info.getTotal_amount()), 4);
		} else {
			addNumAntion(tvTotalMoney, StrUtil.strToDouble(info.getTotal_amount_money()), 2);
		}
		// Yesterday's value is set as plain text, without the counting animation.
		tvYesTodayGold.setText(info.getYesterday());
		
		canSellAmount = info.getCan_sell_amount();//可卖金额
		isnewuser = info.isIsnewuser();

		// The server list replaces the field, so removeListsItem edits the response's own list.
		// onItemClick positions line up with this filtered list.
		lists = info.getObj_list();
		// 去除0条目
		removeListsItem();
		if (lists == null || lists.size() == 0) {
			meList.setVisibility(View.GONE);
			llMessage_info.setVisibility(View.VISIBLE);
		} else {
			meList.setVisibility(View.VISIBLE);
			llMessage_info.setVisibility(View.GONE);
			adapter.updateAdapter(lists);
			CommonUtil.countListViewHeight(meList);// 计算listView的高度

		}
		// INVISIBLE rather than GONE keeps the row's space when yesterday's value is zero or
		// negative.
		if (StrUtil.strToDouble(info.getYesterday()) > 0) {
			llYesToday.setVisibility(View.VISIBLE);
		} else {
			llYesToday.setVisibility(View.INVISIBLE);
		}

		// A successful load always hides the logged-out overlay and re-enables the two detail rows
		// through showView.
		rlFloatPop.setVisibility(View.GONE);
		showView();
	}

	//去除0条目
	private void removeListsItem() {
		// Walks by index. After a removal it steps i back and shrinks size, so the element that
		// slid into slot i is checked too. For example, amounts ["0","1.2","0","0"] leave ["1.2"].
		// Every my_amount must parse as a number, or parseDouble throws.
		if (lists == null) {
			return;
		}
		int size = lists.size();
		for (int i = 0; i < size; i++) {
			double id = Double.parseDouble(lists.get(i).getMy_amount());
			if (id == 0) {
				lists.remove(i);
				i--;
				size--;
			}
		}
	}

	public void refreshData() {
		// Closes any running header spinner, then reloads through getData. Unlike onHeaderRefresh,
		// it does not ask again whether the promotion is running.
		refreshListView.onHeaderRefreshFinish();
		getData();
	}

	@Override
	public void onClick(View v) {
		// 查看总交易记录
		if (v.getId() == R.id.rl_lookBusRecord) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44608");
			MyApplication.onEvent(getActivity(), "我的资产页", "总资产");
			// Nothing happens until a property response has set isnewuser. A new user gets a
			// dialog whose confirm switches the host to tab 1. A logged-out user is sent to login,
			// and anyone else opens the trade record with comeFrom JinShengBao. isnewuser is
			// checked before the login status.
			if (isnewuser != null) {
				if (isnewuser) {
					// 新用户提示
					final NoTradeMefragmentDialog dialog = new NoTradeMefragmentDialog(getActivity(), R.style.MyDialog, "");
					dialog.setOkCancleListener(new DialogSureInter() {
						
						@Override
						public void sure() {
							((IndexActivity) getActivity()).setTabSelection(1);
							dialog.cancel();
						}
					}, new DialogCancleInter() {
						
						@Override
						public void cancle() {
							dialog.cancel();
						}
					});
					dialog.show();

				} else if (!ExpandShareUtil.getLoginStatus(getActivity())) {
					ToastUtil.showToast(getActivity(), "请先登录");
					IntentUtil.startActivityForResult(getActivity(), LoginActivity.class, null, true, 0);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("comeFrom", "JinShengBao");
					IntentUtil.startActivity(getActivity(), TotalBusRecActivity.class, bundle, true);
				}
			}
		} else if (v.getId() == R.id.ll_yesDay) {
			// 昨日收益组成列表
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44607");
			MyApplication.onEvent(getActivity(), "我的资产页", "收益组成");
			// 判断登陆
			if (!ExpandShareUtil.getLoginStatus(getActivity())) {
				ToastUtil.showToast(getActivity(), "请先登录");
				IntentUtil.startActivityForResult(getActivity(), LoginActivity.class, null, true, 0);
			} else {
				// Opens the yesterday breakdown from memory, with no new request.
				getGoldListData();
			}
		} else if (v.getId() == R.id.ll_birthGold) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44605");
			MyApplication.onEvent(getActivity(), "我的资产页", "昨日黄金收益");
			// 昨日金豆生成
			if (!ExpandShareUtil.getLoginStatus(getActivity())) {
				ToastUtil.showToast(getActivity(), "请先登录");
				IntentUtil.startActivityForResult(getActivity(), LoginActivity.class, null, true, 0);
			} else {
				IntentUtil.startActivity(getActivity(), BirGoDetailActivity.class, null, true);
			}
		} else if (v.getId() == R.id.bt_startGold) {
			// 开始赚钱按钮
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44610");
			MyApplication.onEvent(getActivity(), "我的资产页", "开始赚黄金");
			if (ExpandShareUtil.getLoginStatus(getActivity())) {
				((IndexActivity) getActivity()).notify(0);
			} else {
				IntentUtil.startActivity(getActivity(), LoginActivity.class, null, true);
			}
		} else if (v.getId() == R.id.rl_totalBalance) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44609");
			MyApplication.onEvent(getActivity(), "我的资产页", "存钱罐");
			IntentUtil.startActivity(getActivity(), MoneyBoxActivity.class, null, true);
		} else if (v.getId() == R.id.btn_buy) {
			// isFastDoubleClick filters rapid repeat taps before any analytics or requests run.
			// Buying needs userinfo from getData, after which CheckUserInfo checks again with a
			// fresh request.
			if (!IntentUtil.isFastDoubleClick()) {
				// 买金
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44613");
				MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "买金");
				if (userinfo == null) {
					Toast.makeText(getActivity(), "未取得用户信息,请刷新重试", Toast.LENGTH_SHORT).show();
				} else {
					CheckUserInfo();
				}
			}
		} else if (v.getId() == R.id.btn_sell) {
			if (!IntentUtil.isFastDoubleClick()) {
				// 卖金
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44614");
				MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "卖金");
				if (userinfo == null) {
					Toast.makeText(getActivity(), "未取得用户信息,请刷新重试", Toast.LENGTH_SHORT).show();
				} else {
					if ("0".equals(userinfo.getIs_binding())) {
					}
					// 普通卖出页面
					Bundle bundle = new Bundle();
					// The sell screen gets ids from the live entry of info plus the sellable
					// amount. It reads info directly, so it relies on the property response having
					// arrived.
					bundle.putString("obj_id", "" + info.getLive_list().getObj_id());
					bundle.putString("proType", "" + info.getLive_list().getObj_type());
					bundle.putString("can_sell_amount", "" + info.getCan_sell_amount());
					IntentUtil.startActivity(getActivity(), SellGoldActivity.class, bundle, true);
				}

			}
		} else if (v.getId() == R.id.ll_liveClick) {
			// 活期
			Bundle bundle = new Bundle();
			// Uses fixed type "0" and id "8001" together with canSellAmount from the last property
			// load. canSellAmount is null before the first load.
			bundle.putString("obj_type", "0");
			bundle.putString("obj_id", "8001");
			bundle.putString("can_sell_amount", canSellAmount);// 可卖金额
			IntentUtil.startActivity(getActivity(), SimpProDetActivity.class, bundle, true);
		} else if (v.getId() == R.id.ll_slip) {
			// 更多活动
			Bundle bundle = new Bundle();
			// slip_goto is null until a banner response with valid results has been received.
			bundle.putString("url", slip_goto);
			bundle.putString("from", "slip");
			IntentUtil.startActivity(getActivity(), HfiveActivity.class, bundle, true);
		} else if (v.getId() == R.id.iv_tiYanJin_login) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "45502");
			MyApplication.onEvent(getActivity().getApplicationContext(), "注册提示-我的资产有体验金", "我已注册");
			IntentUtil.startActivity(getActivity(), LoginActivity.class, null, true);
		} else if (v.getId() == R.id.iv_getTiYanJin) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "45501");
			MyApplication.onEvent(getActivity().getApplicationContext(), "注册提示-我的资产有体验金", "立即领取");
			if (ExpandShareUtil.getLoginStatus(getActivity())) {
				// The layout changes and the getData reload below run right after the activation
				// request is sent, not in its callback.
				AjaxParams params = new AjaxParams();
				LoginInfo user = ExpandShareUtil.getUserInfo(getActivity());
				params.put(Constant.UKEY, user.getUkey());
				params.put(Constant.UID, user.getUid());
				AfinalNetTask.getDataByPost(getActivity(), "https://api.example//simulation-user-activate", params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						if (JsonUtil.getCode(t) == 1) {
						}
					}

				}, null, false, false, "MeFragment");
				getData();
				firstJiHuoTiYanJin();
				rlFloatPopTiyanjinLogin.setVisibility(View.GONE);
				llTotalBirthGold.setVisibility(View.VISIBLE); 
				llAllWhiteBackground.setVisibility(View.VISIBLE);
			} else {
				// 跳到注册界面
				Bundle bundle = new Bundle();
				bundle.putString("comeFrom", "TiYanJin");
				IntentUtil.startActivity(getActivity(), RegisterActivity.class, bundle, true);
			}
		} else if (v.getId() == R.id.rl_floatPop_tiYanJin) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "45801");
			MyApplication.onEvent(getActivity().getApplicationContext(), "体验金浮层", "点击浮层");
			// Hiding the layer and saving the flag together means firstJiHuoTiYanJin keeps it
			// hidden on later loads.
			rlFloatPopTiYanJin.setVisibility(View.GONE);
			ExpandShareUtil.saveFirstTiYanJin(getActivity(), true);
		} else if (v.getId() == R.id.rl_tiYanJin) {
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44615");
			MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "体验金的入口");
			// The try block catches the exception thrown when whetherHaveTiYANJinInfo is still
			// null, such as before the promotion answer arrives. In that case the tap only logs
			// the stack trace.
			try {
				Bundle bundle = new Bundle();
				bundle.putString("invalid_time", invalid_time);
				bundle.putString("tiyanjin_money", whetherHaveTiYANJinInfo.getAmount());
				IntentUtil.startActivity(getActivity(), MeTiYanJinActivity.class, bundle, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.ll_totalBirthGold || v.getId() == R.id.iv_gainPicChange) {
			// 累计收益按钮
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44617");
			MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "累计收益切换");
			// Toggles the label between the two units and recomputes from info. The label text is
			// the only record of the current unit, and setViewData reads it on the next load.
			if (info != null) {
				if (tvTotalBirthGoldText.getText().equals("累计收益(金豆)")) {
					tvTotalBirthGoldText.setText("累计收益(元)");
					ivGainPicChange.setImageResource(R.drawable.arrow_left);
					double totalBirthGoldValue = ArithUtils.mul(Double.parseDouble(info.getTotal_gains()), Double.parseDouble(info.getGoldprice()));
					addNumAntion(tvTotalBirthGoldValue, totalBirthGoldValue, 2);
				} else {
					tvTotalBirthGoldText.setText("累计收益(金豆)");
					ivGainPicChange.setImageResource(R.drawable.arrow_right);
					double totalBirthGoldValue = ArithUtils.mul(Double.parseDouble(info.getTotal_gains()), 10000);
					addNumAntion(tvTotalBirthGoldValue, totalBirthGoldValue, 0);
				}
			}
		} else if (v.getId() == R.id.rl_goldTotal || v.getId() == R.id.iv_picChange) {
			// 黄金图片按钮
			// 友盟
			MobclickAgent.onEvent(getActivity(), "44616");
			MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "黄金总量切换");
			if (info != null) {
				// Grams to money uses total_amount × goldprice; for example, 2.5 g at 280 gives
				// 700.00. Switching back shows total_amount with four decimals.
				if (goldAccount.getText().equals("黄金总量(克)")) {
					goldAccount.setText("黄金市值(元)");
					Double dm = Double.parseDouble(info.getTotal_amount());
					Double gp = Double.parseDouble(info.getGoldprice());
					ivPicChange.setImageResource(R.drawable.tiyanjin_change2);
					Double totalSum = ArithUtils.mul(dm, gp);
					addNumAntion(tvTotalMoney, totalSum, 2);
				} else {
					goldAccount.setText("黄金总量(克)");
					ivPicChange.setImageResource(R.drawable.tiyanjin_change1);
					Double dm = Double.parseDouble(info.getTotal_amount());
					Double gp = Double.parseDouble(info.getGoldprice());
					Double sum = ArithUtils.mul(dm, gp);
					addNumAntion(tvTotalMoney, StrUtil.strToDouble(info.getTotal_amount()), 4);
				}
			}
		}

	}

	// 买金前检查用户信息
	private void CheckUserInfo() {
		// 卫彩付用户只提示信息
		if (ExpandShareUtil.getUserInfo(getActivity()).getuFrom() == 1) {
			// A stored uFrom of 1 only shows a stored message, and no further checks run for that
			// user.
			ToastUtil.showToast(getActivity(), ExpandShareUtil.getWeiCaiFuInfo(getActivity()));
		} else {
			// The loading dialog is created before the login check. The request's onStart shows
			// it, and both success and failure hide it.
			progressDialog = CommonUtil.createLoadingDialog(getActivity(), "正在检测用户信息");
			if (ExpandShareUtil.getLoginStatus(getActivity())) {
				AjaxParams params = new AjaxParams();
				LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
				params.put(Constant.UKEY, loginInfo.getUkey());
				params.put(Constant.UID, loginInfo.getUid());
				AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api-userInfo", params, new HttpCallBack() {
					@Override
					public void onStart() {
						// start loadingdialog动画
						showProDlg();
					}

					@Override
					public void onSuccess(String t) {
						// Checks run in order, and the first hit wins. Not verified goes to
						// BindBankActivity; an empty trade password goes to BindBankTwoActivity.
						// An unbound card with balance exactly "0.00" gets the bind dialog;
						// otherwise the buy screen opens. A local userinfo shadows the field, so
						// this fresh response does not update the cached one.
						if (JsonUtil.getCode(t) == 1) {
							String results = JsonUtil.getResults(getActivity(), t);
							UserInfo userinfo = JsonUtil.jsonToObject(results, UserInfo.class);
							if ("0".equals(userinfo.getIs_verified())) {// 是否实名:0:未实名认证 1：已实名认证
								ToastUtil.showToast(getActivity(), getString(R.string.please_trueName));
								IntentUtil.startActivity(getActivity(), BindBankActivity.class, null, true);
							} else if ("".equals(userinfo.getXxpasswd())) {
								ToastUtil.showToast(getActivity(), "请设置交易密码");
								IntentUtil.startActivityForResult(getActivity(), BindBankTwoActivity.class, null, true, 0);
							} else if ("0".equals(userinfo.getIs_binding()) && "0.00".equals(balance)) {
								// 未绑定银行卡且余额为0时提示绑定银行卡
								final OkCancleDialog dialog = new OkCancleDialog(getActivity(), R.style.MyDialog, "绑定银行卡才能完成交易", "取消", "去设置");
								dialog.setOkCancleListener(new DialogSureInter() {

									@Override
									public void sure() {
										dialog.cancel();
										IntentUtil.startActivityForResult(getActivity(), BindBankThreeActivity.class, null, true, 0);
									}
								}, new DialogCancleInter() {

									@Override
									public void cancle() {
										dialog.cancel();
									}
								});
								dialog.show();
							} else {
								if ("0".equals(userinfo.getIs_binding())) {//未绑定银行卡
									// An unbound card sets the shared static PAY_METHOD to 2
									// before the buy screen opens. A bound card leaves whatever
									// value it already had.
									Constant.PAY_METHOD = 2;
								}
								// Bank fields and balance come from the values cached by getData
								// and the receiver, not from this response.
								Bundle bundle = new Bundle();
								bundle.putString("obj_id", "" + info.getLive_list().getObj_id());
								bundle.putString("proType", "" + info.getLive_list().getObj_type());
								bundle.putString("proName", "" + info.getLive_list().getObj_name());
								bundle.putString("bandCard", bandCard);
								bundle.putString("bankName", bankName);
								bundle.putString("bankCardNum", bankCardNum);
								bundle.putString("last_pay_method", last_pay_method);
								bundle.putString("balance", balance);
								IntentUtil.startActivity(getActivity(), BuyGoldActivity.class, bundle, true);
							}
						}
						// The dialog is hidden for every response code, including codes that show
						// nothing to the user.
						hideProDlg();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						hideProDlg();
					}
				}, null, true, false, "MeFragment");
			} else {
				Is_verified = false;
				ToastUtil.showToast(getActivity(), getString(R.string.please_login));
				IntentUtil.startActivity(getActivity(), LoginActivity.class, null, true);
			}
		}
	}

	private void getGoldListData() {
		// A connection is required before the breakdown opens, even though syLists is read from
		// memory. A null syLists, meaning no property response yet, shows a retry toast instead.
		if (!WifiUtil.isConnectivity(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));
		} else {
			progressDialog = CommonUtil.createLoadingDialog(getActivity(), "加载收益,请稍后");
			if (syLists != null) {
				showYestoDay(syLists);
			} else {
				ToastUtil.showToast(getActivity(), "没有数据，请稍后重试");
			}

		}

	}

	// 昨日收益
	private void showYestoDay(List<IncomListChildInfo> syLists) {
		YestodayDialog dialog = new YestodayDialog(getActivity(), R.style.MyDialog, syLists);
		// Outside touches do not close the dialog; only the dialog's own controls can dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	private void enableView() {
		// Turns off the yesterday and birth-gold rows and hides the white background; it is called
		// on the logged-out path. showView turns the rows back on after a successful load.
		llYesToday.setEnabled(false);
		llBirGold.setEnabled(false);
		llAllWhiteBackground.setVisibility(View.GONE);
	}

	private void showView() {
		llYesToday.setEnabled(true);
		llBirGold.setEnabled(true);
	}

	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		// 请求体验金活动和资产信息
		getWhetherHaveTiYANJin();
		getData();
	}

	// 以滚动动画设置数值
	private static void addNumAntion(final TextView view, final double count, final int scale) {
		// Only these two views record their target in the static fields; other views are just
		// animated.
		switch (view.getId()) {
		case R.id.tv_yesterdayGold:
			lastCount = count;
			break;
		case R.id.tv_totalproperty:
			lastSum = count;
			break;
		}

		// A no-argument Handler binds to the calling thread's Looper, so setText runs on that
		// thread while the worker below only sends messages. Callers must be on a thread with a
		// Looper, such as the main thread.
		final Handler hand = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				view.setText(msg.obj.toString());
			}
		};

		// Zero skips the animation and posts a fixed zero string for the scale. Scale is expected
		// to be 0, 2 or 4, as every call in this class passes.
		if (count == 0) {// 如果是0不用闪
			Message mg = new Message();
			if (scale == 0) {
				mg.obj = "0";
			} else if (scale == 4) {
				mg.obj = "0.0000";
			} else if (scale == 2) {
				mg.obj = "0.00";
			}
			hand.sendMessage(mg);
		} else {
			// Fifty steps 20 ms apart, about one second in all, each adding count/50. For example,
			// count 140 at scale 2 rises in steps of 2.8 up to 140.
			new Thread() {
				double sum = 0.00;
				String text = "";

				@Override
				public void run() {
					if (scale == 0) {// 整数
						for (int i = 0; i < 50; i++) {
							sum += count / 50;
							int d = (int) sum;
							String text = d + "";
							Message mg = new Message();
							mg.obj = text;
							// The last integer step shows (int)count instead of the summed value.
							// Adding count/50 fifty times can land just below count and truncate
							// one lower.
							if (i == 49) {
								text = (int) count + "";
								mg.obj = text;
							}
							hand.sendMessage(mg);
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {// 小数
						for (int i = 0; i < 50; i++) {
							sum += count / 50;
							if (scale == 4) {
								text = ArithUtils.round4(sum);
							}
							if (scale == 2) {
								text = ArithUtils.round2(sum);
							}
							Message mg = new Message();
							mg.obj = text;
							hand.sendMessage(mg);
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 最后显示精确值
						text = "";
						if (scale == 4) {
							if (count > 0) {
								// Positive values below 0.001 are formatted with DecimalFormat
								// "#.####", which drops trailing zeros, instead of round4.
								if (count < 0.001) {
									DecimalFormat df = new DecimalFormat("#.####");
									text = df.format(ArithUtils.roundLost(count, 4));
								} else {
									text = ArithUtils.round4(ArithUtils.roundLost(count, 4));
								}
							} else {
								text = ArithUtils.round4(ArithUtils.roundLost(count, 4));
							}
						} else {
							text = ArithUtils.round2(count);
						}
						Message mg = new Message();
						mg.obj = text;
						hand.sendMessage(mg);
					}
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		// 友盟
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is counted under
		// "MeFragment".
		MobclickAgent.onPageStart("MeFragment");
	}

	@Override
	public void onPause() {
		// 友盟
		super.onPause();
		MobclickAgent.onPageEnd("MeFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initView, using the same context field.
		if (myReceiverBandCard != null) {
			context.unregisterReceiver(myReceiverBandCard);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes the filtered lists from setViewData. Types "0", "2", "3" and "4" each
		// open a detail screen, and any other type does nothing. Types "3" and "4" share
		// SimProJindiliActivity and differ only in the obj_type passed.
		ObjList objList = lists.get(position);
		String obj_type = objList.getObj_type();
		objList.getObj_id();
		if (!TextUtils.isEmpty(obj_type)) {
			if ("0".equals(obj_type)) {// 金生宝 活期
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44601");
				MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "金生宝活期");
				Bundle bundle = new Bundle();
				bundle.putString("obj_type", "0");
				bundle.putString("obj_id", "8001");
				bundle.putString("can_sell_amount", info.getCan_sell_amount());// 可卖金额
				IntentUtil.startActivity(getActivity(), SimpProDetActivity.class, bundle, true);
			}
			if ("2".equals(obj_type)) {// 金生宝定期
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44602");
				MyApplication.onEvent(getActivity().getApplicationContext(), "我的资产页", "金生宝定期");
				Bundle bundle = new Bundle();
				bundle.putString("obj_type", "2");
				bundle.putString("objId", "" + objList.getObj_id());
				bundle.putString("proName", objList.getObj_name());
				IntentUtil.startActivity(getActivity(), SimpProDieActivity.class, bundle, true);
			}
			if ("3".equals(obj_type)) {// 金进利
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44603");
				Bundle bundle = new Bundle();
				bundle.putString("obj_type", "3");
				bundle.putString("objId", "" + objList.getObj_id());
				bundle.putString("proName", objList.getObj_name());
				IntentUtil.startActivity(getActivity(), SimProJindiliActivity.class, bundle, true);
			}
			if ("4".equals(obj_type)) {// 全力金
				// 友盟
				MobclickAgent.onEvent(getActivity(), "44604");
				Bundle bundle = new Bundle();
				bundle.putString("obj_type", "4");
				bundle.putString("objId", "" + objList.getObj_id());
				bundle.putString("proName", objList.getObj_name());
				IntentUtil.startActivity(getActivity(), SimProJindiliActivity.class, bundle, true);
			}

		}
	}

	// 重置登陆
	final void showResetLogin(final Context context) {
		// Confirming closes the dialog, opens login and reloads through getData. The dialog shows
		// only while the stored login flag is true, and the flag is cleared right after. Repeated
		// -2 responses therefore show it at most once until the flag is set again.
		final ResetLoginDialog dialog = new ResetLoginDialog(context, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				dialog.cancel();
				IntentUtil.startActivity((Activity) context, LoginActivity.class, null, true);
				getData();
			}
		});
		// 如果登陆标志位是真则弹窗
		if (ExpandShareUtil.getLoginStatus(context)) {
			dialog.show();
			ExpandShareUtil.updateLoginStatus(context, false);
		}
	}

	/**
	 * 解绑推送别名操作
	 * 
	 * @param context
	 */
	static void unBundUid(final Context context) {
		// The user info and push agent are read on the calling thread. Only removeAlias runs on a
		// new thread, with the stored uid as alias and Constant.UID as its type. A JSONException
		// there is only logged.
		final LoginInfo userinfo = ExpandShareUtil.getUserInfo(context);
		final PushAgent pushAgent = PushAgent.getInstance(context);
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					pushAgent.removeAlias(userinfo.getUid(), Constant.UID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * An inner class, so it writes the fragment's cached userinfo and bank fields directly. When
	 * the broadcast arrives it repeats getData's user-info handling, and the next buy screen
	 * receives the updated values.
	 */
	class MyReceiverBandCard extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AjaxParams params = new AjaxParams();
			LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
			params.put(Constant.UKEY, loginInfo.getUkey());
			params.put(Constant.UID, loginInfo.getUid());
			AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api-userInfo", params, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						String results = JsonUtil.getResults(getActivity(), t);
						userinfo = JsonUtil.jsonToObject(results, UserInfo.class);
						bankName = userinfo.getBank_name();
						bankCardNum = userinfo.getCard_no();
						last_pay_method = userinfo.getLast_pay_method();
						if ("0".equals(userinfo.getIs_binding())) {
							bandCard = "false";
						} else {
							bandCard = "true";
						}

					}

				}

			}, null, false, false, "MeFragment");
		}

	}

	/**
	 * Holds the activation response parsed by JsonUtil.jsonToObject. getTiYanJinWhetherJiHuo
	 * compares status with "3", "1", "-1" and "2" to choose the layout.
	 */
	static class TiYanJinWhetherJiHuoInfo {
		private String status;
		private String property;
		private String invalid_time;

		private TiYanJinWhetherJiHuoInfo() {
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public String getInvalid_time() {
			return invalid_time;
		}

		public void setInvalid_time(String invalid_time) {
			this.invalid_time = invalid_time;
		}
	}
}
