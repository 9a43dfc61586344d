/*
 * Builds a home screen with a banner carousel, a featured-product card, the live gold price and an
 * optional notice strip, each filled by its own POST request through AfinalNetTask. onCreateView
 * inflates the layout, and initView binds the views, draws any cached product JSON through
 * getLocalData and parseData, starts the refresh header and requests banners. A refresh runs
 * getData, which asks again for banners, the strip, the product block and the price. Product
 * replies are stored in the shared field info and drawn by setViewData. Taps go through onClick,
 * and purchase taps go to CheckUserInfo, which fetches account state to choose the next screen.
 */
package com.raltarel.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.activity.BindBankThreeActivity;
import com.raltarel.app.activity.BindBankTwoActivity;
import com.raltarel.app.activity.BuyGoldActivity;
import com.raltarel.app.activity.HelpCenterActivity;
import com.raltarel.app.activity.HfiveActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.PriceChartActivity;
import com.raltarel.app.activity.ProDetailActivityNew;
import com.raltarel.app.activity.RegisterActivity;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.HotInfo;
import com.raltarel.app.bean.HotSellBannerInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SlipInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.imageautoplay.XjSlidingPlayView;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView.OnHeaderRefreshListener;
import com.raltarel.app.widget.OkCancleDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The fragment is both the click listener for every tappable view bound in initView and the
 * pull-to-refresh header listener, so onClick and onHeaderRefresh are where user actions enter.
 */
public class HotSellFragment extends BaseFragment implements OnClickListener, OnHeaderRefreshListener{
	XjPrNoFooterView refreshListView;
	private ScrollView mScrollview;
	XjSlidingPlayView slidingPlayView;
	ImageView ivInitPlayImage;

	
	private LinearLayout llNewUser,llGoldPrice;
	private RelativeLayout rlOne, rlTwo;
	private ImageView ivPicOne, ivPicTwo;
	private TextView tvGoBuy;
	
	private TextView tvIntroduce;
	private TextView tvPencent;
	private TextView tvTimeLimitText;
	private TextView tvTimeLimitValue;
	private TextView tvLimitGramText;
	private TextView tvLimitGramValue;
	private TextView tvRiskText;
	private TextView tvRiskValue;
	private Button lookDetail;
	private DisplayImageOptions imageOptions;
	/**
	 * Holds the product name and id handed to the detail screen. setViewData rebuilds it from
	 * whichever block it draws, and it stays null until a product has been drawn.
	 */
	private VFourListInfo listInfo;
	TextView tvGoldPrice;
	/**
	 * The string "false" when user info reports is_binding "0", otherwise "true". CheckUserInfo
	 * sets it and passes it to the buy screen.
	 */
	String bandCard;
	/**
	 * Replaced by each getBanner reply with code 1. Tap handlers in single-banner pages read it at
	 * tap time, not at build time.
	 */
	List<HotSellBannerInfo> bannerLists;
	/**
	 * Latest product payload, from cache or from the network. setViewData, onClick and
	 * CheckUserInfo all read it, so taps before any data arrives see null.
	 */
	HotInfo info;
	/**
	 * Target passed to HfiveActivity when the strip is tapped. It stays null until a floatlayer
	 * reply with results arrives.
	 */
	String slip_goto;
	TextView tvSlipText;
	LinearLayout llSlip;
	/**
	 * Set once pages have been added to the carousel. Every refresh calls getBanner again, and
	 * this flag stops those later replies from adding a second set of pages.
	 */
	private boolean playViewAdded;
	/**
	 * True when info was parsed from saved JSON rather than a network reply. setViewData uses it
	 * to decide whether a payload without a fresh block should trigger a network fetch.
	 */
	private boolean infoFromCache;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the returned view is attached to the container by the
		// fragment framework, not here.
		View v = inflater.inflate(R.layout.hotsell, container, false);
		initView(v);
		return v;
	}

	
	/**
	 * Binds every view and registers this fragment as their click listener before any data is
	 * drawn, because the draw and tap code below uses these fields. The order then matters: cached
	 * content is drawn first so the card is filled before any reply, the header is put into its
	 * refreshing state, and the banner request is sent.
	 */
	private void initView(View v) {
		refreshListView=(XjPrNoFooterView) v.findViewById(R.id.hot_pullListView);
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mScrollview=(ScrollView) v.findViewById(R.id.mScrollview);
		slidingPlayView=(XjSlidingPlayView) v.findViewById(R.id.mSlidingPlayView);
		// The carousel stays hidden, with the ivInitPlayImage placeholder in its place, until some
		// banner image finishes loading in initPlayView.
		slidingPlayView.setVisibility(View.GONE);
		playViewAdded = false;
		ivInitPlayImage=(ImageView) v.findViewById(R.id.iv_initPlayImage);
		
		llNewUser=(LinearLayout) v.findViewById(R.id.ll_newUser);
		rlOne=(RelativeLayout) v.findViewById(R.id.rl_one);
		rlOne.setOnClickListener(this);
		ivPicOne=(ImageView) v.findViewById(R.id.iv_picOne);
		rlTwo=(RelativeLayout) v.findViewById(R.id.rl_two);
		rlTwo.setOnClickListener(this);
		ivPicTwo=(ImageView) v.findViewById(R.id.iv_picTwo);
		llGoldPrice=(LinearLayout) v.findViewById(R.id.ll_goldPrice);
		llGoldPrice.setOnClickListener(this);
		tvGoldPrice=(TextView) v.findViewById(R.id.tv_goldPrice);
		tvGoBuy=(TextView) v.findViewById(R.id.tv_goBuy);
		tvGoBuy.setOnClickListener(this);
		
		tvIntroduce=(TextView) v.findViewById(R.id.tv_introduce);
		tvPencent=(TextView) v.findViewById(R.id.tv_pencent);
		tvTimeLimitText=(TextView) v.findViewById(R.id.tv_timeLimitText);
		tvTimeLimitValue=(TextView) v.findViewById(R.id.tv_timeLimitValue);
		tvLimitGramText=(TextView) v.findViewById(R.id.tv_limitGramText);
		tvLimitGramValue=(TextView) v.findViewById(R.id.tv_limitGramValue);
		tvRiskText=(TextView) v.findViewById(R.id.tv_riskText);
		tvRiskValue=(TextView) v.findViewById(R.id.tv_riskValue);
		lookDetail=(Button) v.findViewById(R.id.bt_lookDetail);
		lookDetail.setOnClickListener(this);
		
		llSlip=(LinearLayout) v.findViewById(R.id.ll_slip);
		llSlip.setOnClickListener(this);
		tvSlipText=(TextView) v.findViewById(R.id.tv_slipText);
		
		getLocalData();
		refreshListView.headerRefreshing();
		
		getBanner();
	}
	
	/**
	 * Sends the banner request with no parameters and overrides only onSuccess. Only a reply with
	 * code 1 replaces bannerLists and calls initPlayView. Other codes leave the carousel as it
	 * was.
	 */
	private void getBanner() {
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//api4-tools-getIndexBanner",params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if(JsonUtil.getCode(t)==1){
					bannerLists = JsonUtil.jsonToArray(JsonUtil.getResults(getActivity(), t), HotSellBannerInfo.class);
					initPlayView();
					
				}
			}
		},null,false);
	}

	/**
	 * Full refresh. The banner request goes out before the connectivity check, so it is sent even
	 * offline. Without connectivity the toast is shown, the spinner is stopped and nothing else is
	 * requested. Online, the strip, product and price requests all follow.
	 */
	public void getData(){
		getBanner();
		if(!WifiUtil.isConnectivity(getActivity())){
			ToastUtil.showToast(getContext(), getActivity().getString(R.string.net_exception));
			if(refreshListView!=null)
				refreshListView.onHeaderRefreshFinish();
			return;
		}
		
		getIsShowSlip();
		
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//?s=object-specObj",params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// The spinner is stopped first so it ends whatever the response code. If both ukey
				// and uid are stored, the user is marked not-new before setViewData runs below,
				// and that flag decides which block the card shows. systemLogin runs here only
				// when Constant.SYSTEM_LOGINFLAG is already true.
				refreshListView.onHeaderRefreshFinish();
				LogUtil.i("xiao", "success flag:"+Constant.SYSTEM_LOGINFLAG);
				LoginInfo logininfo=ExpandShareUtil.getUserInfo(getContext());
				if((!TextUtils.isEmpty(logininfo.getUkey())) && (!TextUtils.isEmpty(logininfo.getUid()))){
					ExpandShareUtil.saveIsNotNewUser(getContext(), true);
					if (Constant.SYSTEM_LOGINFLAG) {
						//系统登录
						systemLogin();
					}
				}
				if (JsonUtil.getCode(t) == 1) {
					if (JsonUtil.checkedResults(getActivity(), t)) {
						// The raw reply is saved so the next start can draw it at once through
						// getLocalData and parseData.
						ExpandShareUtil.saveHotData(getActivity(), t);
						info = JsonUtil.jsonToObject(
								JsonUtil.getResults(getActivity(), t),
								HotInfo.class);
						// Clearing this before setViewData stops a loop: a network payload without
						// a fresh block would otherwise make setViewData call getData again, over
						// and over.
						infoFromCache = false;
						setViewData();
						
					} else {
						ToastUtil.showToast(getActivity(), "加载失败,请下拉刷新");
					}
				} else {
					ToastUtil.showToast(getActivity(),
							JsonUtil.getMessage(t));
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the spinner is stopped and a reload hint shown. The same
				// stored-credential check marks the user not-new, but here systemLogin runs only
				// when Constant.SYSTEM_LOGINFLAG is false.
				refreshListView.onHeaderRefreshFinish();
				ToastUtil.showToast(getActivity(), "加载失败,请下拉刷新");
				LogUtil.i("xiao", "fail flag:"+Constant.SYSTEM_LOGINFLAG);
				LoginInfo logInfo=ExpandShareUtil.getUserInfo(getActivity());
				if((!TextUtils.isEmpty(logInfo.getUkey())) && (!TextUtils.isEmpty(logInfo.getUid()))){
					ExpandShareUtil.saveIsNotNewUser(getActivity(), true);
					if (!Constant.SYSTEM_LOGINFLAG) {
						//系统登录
						systemLogin();
					}
				}
			}
		},null,false);
		
		//获取实时金价
		getCurrentPrice();
		
	}
	/**
	 * Asks whether to show the notice strip for this page. Code 1 shows it, any other code hides
	 * it. Text and target are replaced only when checkedResults passes, so a shown strip can keep
	 * its previous text and slip_goto.
	 */
	private void getIsShowSlip() {
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("client_type", "android");
		params.put("show_page", "002");
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//api4-tools-floatlayer",params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if(JsonUtil.getCode(t)==1){
					llSlip.setVisibility(View.VISIBLE);
					if (JsonUtil.checkedResults(getActivity(), t)) {
						SlipInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), SlipInfo.class);
						tvSlipText.setText(info.getContent());
						slip_goto = info.getGoto_url();
					} 
				}else{
					llSlip.setVisibility(View.GONE);
				}
			}
		},null,false,false,"HotSellFragment");
	}
	
	/**获取当前金价**/
	public void getCurrentPrice() {
		// Without connectivity, no request is sent. The price and the card's rate, term, minimum
		// and risk values are filled with dash placeholders instead.
		if(!WifiUtil.isConnectivity(getActivity())){
			tvGoldPrice.setText("---.--");
			tvPencent.setText("---.--");
			tvTimeLimitValue.setText("--");
			tvLimitGramValue.setText("--");
			tvRiskValue.setText("--");
			return;
		}
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//api-getgold",params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Only the buy price from GoldPriceInfo is shown. A non-1 code leaves the old
				// price on screen and shows a toast.
				if (JsonUtil.getCode(t) == 1) {
					GoldPriceInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), GoldPriceInfo.class);
					tvGoldPrice.setText(info.getBuy());
				} else {
					ToastUtil.showToast(getActivity(), "金价加载失败,请下拉刷新");
				}
			}
		},null,false);
	}
	/**
	 * Draws the saved product JSON, if any, through parseData. A null stored value draws nothing.
	 */
	private void getLocalData(){
		if(ExpandShareUtil.getHotData(getActivity())!=null){
			parseData(ExpandShareUtil.getHotData(getActivity()));
		}
	}
	
	/**
	 * Takes the same parsing path as a network reply but marks the data as cached. A stored
	 * payload with a non-1 code, or one failing checkedResults, is ignored silently.
	 */
	private void parseData(String string) {
		if (JsonUtil.getCode(string) == 1) {
			if (JsonUtil.checkedResults(getActivity(), string)) {
				info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), string), HotInfo.class);
				infoFromCache = true;
				setViewData();
			} 
		} 
		
	}

	/**
	 * Fills the carousel from bannerLists in three cases. One banner gives four identical pages,
	 * two banners give four pages alternating A, B, A, B, and three or more give one page per
	 * banner. Each page shows a failure text if its image fails. On the first successful load it
	 * reveals the carousel and hides the placeholder. Each tap logs analytics and opens
	 * HelpCenterActivity with that banner's target.
	 */
	final void initPlayView(){
		// The play view becomes visible only after a banner image finishes loading. This guard
		// stops later banner responses from adding pages once pages have been added.
		if(slidingPlayView.getVisibility()==View.VISIBLE || playViewAdded){
			return;
		}
		//默认显示图片
		imageOptions=CommonUtil.getImgLoaderOption();
		imageOptions.isCacheInMemory();
		// A null or empty list returns before playViewAdded is set, so a later banner reply can
		// still fill the carousel.
		if( bannerLists == null || bannerLists.size() <= 0){
			return;
		}
		// The flag is set before any page is built, so even if building throws inside the try
		// blocks below, this method adds nothing on later calls.
		playViewAdded = true;
		if(bannerLists.size() == 1){//1个banner , 四个页面一样
			final int size = 4;
			try {
				for (int i = 0; i < size; i++) {
					View view = View.inflate(getContext(), R.layout.play_view_item, null);
					final ImageView playImage = (ImageView) view.findViewById(R.id.mPlayImage);
					final TextView tv_load = (TextView) view.findViewById(R.id.tv_load);
					ImageLoader.getInstance().displayImage(bannerLists.get(0).getFresh_banner(), playImage, imageOptions, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							playImage.setVisibility(View.GONE);
							tv_load.setVisibility(View.VISIBLE);
							tv_load.setText("图片加载失败");
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							slidingPlayView.setVisibility(View.VISIBLE);
							ivInitPlayImage.setVisibility(View.GONE);
							playImage.setVisibility(View.VISIBLE);
							tv_load.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
					playImage.setOnClickListener(new OnClickListener() {//PlayView 中按钮点击响应,点击广告
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getActivity(), "47101");
							MyApplication.onEvent(getActivity(), "首页", "banner点击");

							Bundle bundle = new Bundle();
							bundle.putString("from", "banner");
							// The target is read from the list at tap time, so it comes from
							// whatever bannerLists holds then, even though the pages themselves
							// are never rebuilt.
							bundle.putString("url", bannerLists.get(0).getGotoUrl());
							IntentUtil.startActivity(getActivity(),HelpCenterActivity.class, bundle, true);
						}
					});
					slidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
					slidingPlayView.addView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		if(bannerLists.size() == 2){//2个banner , 四个页面,两两重复显示
			final int size = 4;
			try {
				for (int i = 0; i < size; i++) {
					View view = View.inflate(getContext(), R.layout.play_view_item, null);
					final ImageView playImage = (ImageView) view.findViewById(R.id.mPlayImage);
					final TextView tv_load = (TextView) view.findViewById(R.id.tv_load);
					// The target is captured while building. With two banners, i from 0 to 3 gives
					// i % 2 = 0, 1, 0, 1, so the pages show banner 0, 1, 0, 1.
					final String  url  = bannerLists.get(i%bannerLists.size()).getGotoUrl();
					ImageLoader.getInstance().displayImage(bannerLists.get(i%bannerLists.size()).getFresh_banner(), playImage, imageOptions, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							playImage.setVisibility(View.GONE);
							tv_load.setVisibility(View.VISIBLE);
							tv_load.setText("图片加载失败");
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							slidingPlayView.setVisibility(View.VISIBLE);
							ivInitPlayImage.setVisibility(View.GONE);
							playImage.setVisibility(View.VISIBLE);
							tv_load.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
					playImage.setOnClickListener(new OnClickListener() {//PlayView 中按钮点击响应,点击广告
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getActivity(), "47101");
							MyApplication.onEvent(getActivity(), "首页", "banner点击");

							Bundle bundle = new Bundle();
							bundle.putString("from", "banner");
							bundle.putString("url", url);
							IntentUtil.startActivity(getActivity(),HelpCenterActivity.class, bundle, true);
						}
					});
					slidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
					slidingPlayView.addView(view);
				}
				slidingPlayView.startPlay();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		
		// One page per banner, in list order. The loop variable info shadows the field info, so
		// each tap handler uses its own banner's target.
		for (final HotSellBannerInfo info : bannerLists) {
			View view = View.inflate(getActivity(), R.layout.play_view_item, null);
			final ImageView playImage = (ImageView) view.findViewById(R.id.mPlayImage);
			final TextView tv_load = (TextView) view.findViewById(R.id.tv_load);
			ImageLoader.getInstance().displayImage(info.getFresh_banner(), playImage, imageOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
					playImage.setVisibility(View.GONE);
					tv_load.setVisibility(View.VISIBLE);
					tv_load.setText("图片加载失败");
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					slidingPlayView.setVisibility(View.VISIBLE);
					ivInitPlayImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					tv_load.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			playImage.setOnClickListener(new OnClickListener() {//PlayView 中按钮点击响应,点击广告
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "47101");
					MyApplication.onEvent(getActivity(), "首页", "banner点击");

					Bundle bundle = new Bundle();
					bundle.putString("from", "banner");
					bundle.putString("url", info.getGotoUrl());
					IntentUtil.startActivity(getActivity(),HelpCenterActivity.class, bundle, true);
				}
			});
			slidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
			slidingPlayView.addView(view);
			
		}
		slidingPlayView.startPlay();
		
	}
	/**
	 * Draws info into the product card. Null info does nothing. If the fresh block is null,
	 * nothing is drawn, and a cached payload triggers getData. Returning users, as set by the
	 * not-new flag, get the regular banners and fields with the risk level. New users get the
	 * fresh-block fields, with the activity name and value shown in the risk slots.
	 */
	final void setViewData(){
		imageOptions=CommonUtil.getImgLoaderOption();
		if(info!=null){
			// Without a fresh block nothing is drawn, and cached data is reloaded from the network
			// instead.
			if(info.getFresh()==null){
				if(infoFromCache){
					getData();
				}
			}else{
				ImageLoader imageLoader = ImageLoader.getInstance();
				// The image loader is initialised with the default configuration here, before the
				// two tile images are requested.
				imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
				if(ExpandShareUtil.getIsNotNewUser(getActivity())){
					imageLoader.displayImage(info.getLeft_banner(), ivPicOne, imageOptions);
					imageLoader.displayImage(info.getRight_banner(), ivPicTwo, imageOptions);
					tvIntroduce.setText(info.getName());
					tvPencent.setText(info.getExcept_rate());
					tvTimeLimitText.setText("投资期限");
					tvTimeLimitValue.setText(info.getO_limit_term());
					// obj_type "0" selects the amount label; any other value selects the grams
					// label.
					if(info.getObj_type().equals("0")){
						tvLimitGramText.setText("起购金额(元)");
					}else{
						tvLimitGramText.setText("起购克数");
					}
					tvLimitGramValue.setText(info.getLimit_low());
					tvRiskText.setText("风险等级");
					tvRiskValue.setText(info.getRisk());
					
					// Built for the bt_lookDetail tap, which passes it to ProDetailActivityNew.
					listInfo = new VFourListInfo();
					listInfo.setName(info.getName());
					listInfo.setObj_id(info.getObj_id());
				
				}else{
					imageLoader.displayImage(info.getFresh_left_banner(), ivPicOne, imageOptions);
					imageLoader.displayImage(info.getFresh_right_banner(), ivPicTwo, imageOptions);
					tvIntroduce.setText(info.getFresh().getName());
					tvPencent.setText(info.getFresh().getExcept_rate());
					tvTimeLimitText.setText("投资期限");
					tvTimeLimitValue.setText(info.getFresh().getO_limit_term());
					// The type label is taken from the top-level info even in this branch, while
					// the other values come from the fresh block.
					if(info.getObj_type().equals("0")){
						tvLimitGramText.setText("起购金额(元)");
					}else{
						tvLimitGramText.setText("起购克数");
					}
					tvLimitGramValue.setText(info.getFresh().getLimit_low());
					tvRiskText.setText(info.getFresh().getActivity_name());
					tvRiskValue.setText(info.getFresh().getActivity());
					
					listInfo = new VFourListInfo();
					listInfo.setName(info.getFresh().getName());
					listInfo.setObj_id(info.getFresh().getObj_id());
				}
			}
			
		}
		
	}

	/**
	 * Routes taps by view id. Whether the user counts as new or returning is read from the stored
	 * not-new flag at tap time, so it follows the latest getData reply.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_one) {
			if(ExpandShareUtil.getIsNotNewUser(getActivity())){
				MobclickAgent.onEvent(getActivity(), "47102");
				MyApplication.onEvent(getActivity(), "首页(老用户)", "邀请好友");
				Bundle bundle = new Bundle();
				// When info is still null the bundle stays empty, and HelpCenterActivity opens
				// with no url or from value.
				if(info!=null){
					bundle.putString("from", "hotSellFragment");
					bundle.putString("url", info.getLeft_entrance());
				}
				IntentUtil.startActivity(getActivity(), HelpCenterActivity.class, bundle, true);
			}else{
				MobclickAgent.onEvent(getActivity(), "47107");
				MyApplication.onEvent(getActivity(), "首页(新用户)", "了解金生宝");
				Bundle bundle = new Bundle();
				if(info!=null){
					bundle.putString("from", "hotSellFragment");
					bundle.putString("url", info.getFresh_left_entrance());
				}
				IntentUtil.startActivity(getActivity(), HelpCenterActivity.class, bundle, true);
			}
		}else if(v.getId() == R.id.rl_two){
			if(ExpandShareUtil.getIsNotNewUser(getActivity())){
				MobclickAgent.onEvent(getActivity(), "47103");
				MyApplication.onEvent(getActivity(), "首页(老用户)", "金价论坛");
				Bundle bundle = new Bundle();
				if(info!=null){
					bundle.putString("from", "hotSellFragment");
					bundle.putString("url", info.getRight_entrance());
				}
				IntentUtil.startActivity(getActivity(), HelpCenterActivity.class, bundle, true);
			}else{
				MobclickAgent.onEvent(getActivity(), "47108");
				MyApplication.onEvent(getActivity(), "首页(老用户)", "注册送体验金");
				Bundle bundle = new Bundle();
				// For new users the right tile opens registration instead of a web page, tagging
				// where the visit came from.
				bundle.putString("comeFrom", "JinShengBao");
				IntentUtil.startActivity(getActivity(), RegisterActivity.class, bundle, true);
			}
			
		}else if(v.getId() == R.id.ll_goldPrice){
			MobclickAgent.onEvent(getActivity(), "47104");
			MyApplication.onEvent(getActivity(), "首页", "最新金价");
			IntentUtil.startActivity(getActivity(), PriceChartActivity.class, null, true);
			
		}else if(v.getId() == R.id.tv_goBuy){
			//立即买入
			if(!IntentUtil.isFastDoubleClick()){
				MobclickAgent.onEvent(getActivity(), "47105");
				MyApplication.onEvent(getActivity(), "首页", "买入活期");
				CheckUserInfo("live");
			}
		}else if(v.getId()==R.id.bt_lookDetail){
			// New users always open the detail screen, with listInfo null if no product has been
			// drawn yet. Returning users go to the purchase check only when info's type is "buy",
			// and to the detail screen otherwise.
			if(!ExpandShareUtil.getIsNotNewUser(getActivity())){
				MobclickAgent.onEvent(getActivity(), "47109");
				MyApplication.onEvent(getActivity().getApplicationContext(), "首页", "查看详情");
				Bundle bundle = new Bundle();
				bundle.putSerializable("proInfo", listInfo);
				IntentUtil.startActivity(getActivity(), ProDetailActivityNew.class, bundle, true);
			}else{
				MobclickAgent.onEvent(getActivity(), "47106");
				if(info!=null && "buy".equals(info.getType())){
					CheckUserInfo("lookDetail");
					MyApplication.onEvent(getActivity().getApplicationContext(), "首页", "买金");
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("proInfo", listInfo);
					IntentUtil.startActivity(getActivity(), ProDetailActivityNew.class, bundle, true);
					MyApplication.onEvent(getActivity().getApplicationContext(), "首页", "查看详情");
				}
			}
			
			
		}else if(v.getId() == R.id.ll_slip){
			MobclickAgent.onEvent(getActivity(), "47110");
			MyApplication.onEvent(getActivity(), "首页", "小黄条点击");
			Bundle bundle = new Bundle();
			// slip_goto may still be null here if the strip reply carried no results.
			bundle.putString("url", slip_goto);
			bundle.putString("from", "slip");
			IntentUtil.startActivity(getActivity(), HfiveActivity.class, bundle, true);
		}
	}
	
	/**
	 * Gate before buying. A stored uFrom of 1 shows a message and stops. A logged-out user is sent
	 * to login. For a logged-in user the account is fetched, and the first unmet step wins: not
	 * verified opens BindBankActivity, an empty trade password opens BindBankTwoActivity, and no
	 * card with zero balance offers BindBankThreeActivity. Otherwise the buy screen opens.
	 */
	private void CheckUserInfo(final String product) {
		//*****微财富登入****
		if(ExpandShareUtil.getUserInfo(getActivity()).getuFrom()==1){
			ToastUtil.showToast(getActivity(),ExpandShareUtil.getWeiCaiFuInfo(getActivity()));
			return;
		}
		boolean isLogin = ExpandShareUtil.getLoginStatus(getActivity());
		if(isLogin){
			net.tsz.afinal.http.AjaxParams params2 = new net.tsz.afinal.http.AjaxParams();
			LoginInfo userInfo = ExpandShareUtil.getUserInfo(getActivity());
			params2.put(Constant.UKEY, userInfo.getUkey());
			params2.put(Constant.UID, userInfo.getUid());
			AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//api-userInfo", params2, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						UserInfo userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), UserInfo.class);
						if ("0".equals(userInfo.getIs_binding())) {
							bandCard = "false";
						} else {
							bandCard = "true";
						}

						if ("0".equals(userInfo.getIs_verified())) {//实名认证
							ToastUtil.showToast(getActivity(),getString(R.string.please_trueName));
							
							IntentUtil.startActivity(getActivity(), BindBankActivity.class, null, true);
						} else if ("".equals(userInfo.getXxpasswd())) {//设置密码
							ToastUtil.showToast(getActivity(),"请设置交易密码");
							
							IntentUtil.startActivityForResult(getActivity(), BindBankTwoActivity.class, null, true, 0);
						} else if ("0".equals(userInfo.getIs_binding())&& "0.00".equals(userInfo.getBalance())) {//绑定银行卡
							final OkCancleDialog dialog = new OkCancleDialog(getActivity(), R.style.MyDialog, "绑定银行卡才能完成交易", "取消","去设置");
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
						} else {//转入
							// PAY_METHOD is global state. It is set to 2 only when no card is
							// bound and is never reset in this method.
							if ("0".equals(userInfo.getIs_binding())) {
								Constant.PAY_METHOD = 2;
							}
							// "live" buys the fixed demand product. Any other value buys the
							// product held in info. That path is reached only from bt_lookDetail
							// after info was checked to be non-null.
							if(product.equals("live")){
								//购买活期
								Bundle bundle2 = new Bundle();
								bundle2.putString("obj_id", "8001");
								bundle2.putString("proType", "0");
								bundle2.putString("proName", "金生宝活期");
								bundle2.putString("bandCard", bandCard);
								bundle2.putString("bankName", userInfo.getBank_name());
								bundle2.putString("bankCardNum", userInfo.getCard_no());
								bundle2.putString("last_pay_method",userInfo.getLast_pay_method());
								bundle2.putString("balance", userInfo.getBalance());
								IntentUtil.startActivity(getActivity(), BuyGoldActivity.class, bundle2, true);
							}else{
								//购买其他
								Bundle bundle2 = new Bundle();
								bundle2.putString("obj_id", info.getObj_id());
								bundle2.putString("proType", info.getObj_type());
								bundle2.putString("proName", info.getName());
								bundle2.putString("bandCard", bandCard);
								bundle2.putString("bankName", userInfo.getBank_name());
								bundle2.putString("bankCardNum", userInfo.getCard_no());
								bundle2.putString("last_pay_method",userInfo.getLast_pay_method());
								bundle2.putString("balance", userInfo.getBalance());
								bundle2.putString("except_rate",info.getExcept_rate());
								bundle2.putString("limitTerm", info.getLimit_term());
								IntentUtil.startActivity(getActivity(), BuyGoldActivity.class, bundle2, true);
							}
							
						}
					}
				}
			}, null,true,false,"MeFragment");
		
		} else {
			ToastUtil.showToast(getActivity(), getString(R.string.please_login));
			IntentUtil.startActivity(getActivity(), LoginActivity.class, null,true);
		}

	}


	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		getData();
		getCurrentPrice();
		
	}
	
	/**
	 * Logs in again with the stored ukey and uid. On code 1 it sets the global flag, saves the
	 * returned login info and marks the user logged in. A non-1 code or a failure clears the flag,
	 * which then decides whether getData's callbacks call this again.
	 */
	final void systemLogin() {
		// 系统登入
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		LoginInfo login = ExpandShareUtil.getUserInfo(getContext());
		params.put(Constant.UKEY, login.getUkey());
		params.put(Constant.UID, login.getUid());
		params.put("from", "android");
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldshop.example//api-syslogin", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					Constant.SYSTEM_LOGINFLAG = true;
					LoginInfo loginInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), LoginInfo.class);
					//*****微财富登入****
					if(ExpandShareUtil.getUserInfo(getContext()).getuFrom()==1){
						loginInfo.setuFrom(1);
					}else{
						loginInfo.setuFrom(0);
					}
					ExpandShareUtil.saveUserInfo(getActivity(), loginInfo);//已经登陆,记录登陆信息
					ExpandShareUtil.updateLoginStatus(getActivity(),true);
				} else {
					Constant.SYSTEM_LOGINFLAG = false;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Constant.SYSTEM_LOGINFLAG = false;
			}
		},null,false,false,"SplashActivity");
	}
}
