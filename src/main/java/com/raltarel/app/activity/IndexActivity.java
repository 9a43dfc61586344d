/*
 * Runs the app's main screen: four bottom tabs whose fragments are added on first visit and later
 * shown or hidden by setTabSelection, with the selected tab kept in curFragmentIndex. At startup
 * it takes a target tab from an intent extra, a deep-link query or a pending push notification,
 * and registers three broadcast receivers that switch tabs, refresh the assets fragment or open
 * the gesture-password screen. Leaving the app starts a timer thread from onStop; onRestart checks
 * whether it ran 30 seconds and, if so, broadcasts the gesture action. The assets tab asks a
 * server for a red-package event; clicking iv_load then either opens the message center or
 * downloads the event picture on a worker thread, and the main-thread handler shows it in a
 * dialog.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.WhetherHaveRedPackageActivityInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.fragment.HotSellFragment;
import com.raltarel.app.fragment.MeFragment;
import com.raltarel.app.fragment.MoreFragment;
import com.raltarel.app.fragment.ProductFragment;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.IndexMenuInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.AfinalNetWorkCallBack;
import com.raltarel.app.nettask.ImageCash;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.CommonUtils;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.DownloadPictureAndShow;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.UpdateManager;
import com.raltarel.app.widget.RedPackageActivityDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IndexMenuInter so that code holding this activity can switch tabs through
 * notify(int).
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener, IndexMenuInter {
	//底部imgbtn
	private ImageView[] imgBtn;
	//底部txtbtn
	private TextView[] txtBtn;
	private FragmentManager fragmentManager;
	
	
	/**
	 * Tab icons, indexed like imgBtn and txtBtn (0 home, 1 products, 2 assets, 3 more);
	 * changeNormal walks imgBtn's length over this array, so both arrays need four entries.
	 */
	private int[] imgsNormal = new int[] { R.drawable.menu_recommone_normal,
			R.drawable.menu_manager_money_normal, R.drawable.menu_me_normal,
			R.drawable.menu_more_normal };
	private int[] imgChecked = new int[] { R.drawable.menu_recommone_checked,
			R.drawable.menu_manager_money_checked, R.drawable.menu_me_checked,
			R.drawable.menu_more_checked };

	/**
	 * Layout id that every tab fragment is added into.
	 */
	private int container = R.id.fl_menu_container;
	private LinearLayout llTitle;
	private TextView tvTitle;
	TextView tvUserName;
	private TextView tvRight;
	/**
	 * Set only by setTabSelection; showMeRight and onResume act on the assets title only when this
	 * is 2.
	 */
	int curFragmentIndex = 0;
	boolean getBitmap = false;
	int loadImgTime = 0;

	RedPackageActivityDialog redPackageActivityDialog;

	ImageView ivLoad;
	private View textView;
	private long pressHomeTime = 0;
	private ShowReceiver showReceiver;
	private MyReceiverTiYanJin myReceiverTiYanJin;

	/**
	 * Filled from the "H5_bunle" extra in onCreate; onResume uses it once to pick a tab, then sets
	 * it to "" so later resumes keep the user's tab.
	 */
	private String H5_bundle;
	private String index_page = "";
	View redPackageTextView;
	protected RelativeLayout rlActivitTitle;
	protected ImageView ivActivity;
	private boolean switchToActivity = false;
	/**
	 * Written by the download thread in getPicture and read on the main thread by the handler for
	 * messages 3 and 5.
	 */
	Bitmap bitmap;
	private String userName = "--";
	String currentGoldPrice = "--";
	/**
	 * Null until the red-package query succeeds, and set back to null when a response can't be
	 * parsed; the iv_load click does nothing while it is null.
	 */
	WhetherHaveRedPackageActivityInfo whetherHaveRedPackageActivityInfo;
	 /** 图片加载配置 */
	 protected DisplayImageOptions imageOptions;
	protected TextView tvLeftTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen so that ActivityManager.clearActivity in onKeyDown can finish it
		// along with the others on exit.
		ActivityManager.addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// Flag stays true for this activity's lifetime and is set back to false in onDestroy.
		Constant.INDEX_OPEN = true;
		setContentView(R.layout.index);

		// 广播接收手势密码
		showReceiver = new ShowReceiver();
		// ShowReceiver turns a SHOW_GES broadcast into startLoginGes; onRestart sends this action
		// once the background timer expires.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Constant.SHOW_GES);
		registerReceiver(showReceiver, mFilter);
// 判断启动来源
		H5_bundle = this.getIntent().getStringExtra("H5_bunle");

		// Handles the close-registration broadcast by opening or refreshing the assets tab; all
		// three receivers registered here are unregistered in onDestroy.
		myReceiverTiYanJin = new MyReceiverTiYanJin();
		IntentFilter mFilterTiYanJin = new IntentFilter();
		mFilterTiYanJin.addAction(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN);
		registerReceiver(myReceiverTiYanJin, mFilterTiYanJin);

		// 获取用户信息
		ExpandShareUtil.getUserInfo(this);
		//    版本更新
		UpdateManager mUpdateManager = new UpdateManager(this);
		mUpdateManager.CheckForceUpdate();

		ExpandShareUtil.saveWeiCaiFuInfo(IndexActivity.this, "");
		// Must be assigned before initView, because initView calls setTabSelection, which uses the
		// fragment manager.
		fragmentManager = getSupportFragmentManager();
		/**
		 * 初始化tab
		 */
		initTab();
		/**
		 * 初始化view
		 */
		initView();
		/**
		 * 注册广播接受者
		 */
		IntentFilter mFilter2 = new IntentFilter();
		// Screen and system-dialog events drive Constant.isRun, the loop flag of the background
		// timer; the custom action switches to the assets tab.
		mFilter2.addAction(Intent.ACTION_SCREEN_OFF);
		mFilter2.addAction(Intent.ACTION_SCREEN_ON);
		mFilter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mFilter2.addAction("android.intent.action.REDPACKAGE_CHANGE_TAB");
		registerReceiver(mBatInfoReceiver, mFilter2);



		/**
		 * 来自通知
		 */
		fromNotify();

		// A deep link carries a JSON object after "?": for "...?{"goto_page":"003"}" the substring
		// is {"goto_page":"003"} and the product tab (1) opens. With no "?", indexOf gives -1, the
		// whole URL is parsed and fails, and like any other parse error that is ignored, leaving
		// the tab initView chose.
		Uri uri = getIntent().getData();
		if (uri != null) {
			String url = uri.toString();
			String stringJson = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject json = new JSONObject(stringJson);
				String goto_page = json.getString("goto_page");
				// 到产品页
				if ("003".equals(goto_page)) {
					setTabSelection(1);
				}
			} catch (Exception e) {

			}
		}
	}

	private void initView() {
		findViewById(R.id.tv_textBack).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_textBack).setVisibility(View.INVISIBLE);


		// All four tab containers dispatch to onClick, which maps each id to a tab index.
		findViewById(R.id.r_menu_0).setOnClickListener(this);
		findViewById(R.id.r_menu_1).setOnClickListener(this);
		findViewById(R.id.r_menu_2).setOnClickListener(this);
		findViewById(R.id.r_menu_3).setOnClickListener(this);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvUserName = (TextView) findViewById(R.id.tv_userName);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setBackgroundResource(R.drawable.custom_email_img);
		
		ivLoad = (ImageView) findViewById(R.id.iv_load);
		ivLoad.setOnClickListener(this);
		ivActivity = (ImageView)findViewById(R.id.iv_activity_title);
		rlActivitTitle = (RelativeLayout) findViewById(R.id.rl_activity_title);
		rlActivitTitle.setOnClickListener(this);
		tvLeftTime = (TextView) findViewById(R.id.tv_leftTime);

		// The extra must be a number; 0 to 3 selects that tab, while any other number hits
		// setTabSelection's default branch, leaving every fragment hidden and no tab highlighted.
		index_page = getIntent().getStringExtra("index_page");
		// 传参
		if (!TextUtils.isEmpty(index_page)) {
			setTabSelection(Integer.parseInt(index_page));
		} else {
			setTabSelection(0);
		}
		/**
		 * 我的资产
		 */
		textView = findViewById(R.id.tv_red_circle);
		redPackageTextView = findViewById(R.id.tv_redPackage_circle);
	}



	private void initTab() {
		// Ids are listed in tab order, so imgBtn[i] and txtBtn[i] line up with imgsNormal[i],
		// imgChecked[i] and case i of setTabSelection.
		int[] imgIds = new int[] { R.id.i_menu_0, R.id.i_menu_1,
				R.id.i_menu_2, R.id.i_menu_3 };
		int[] txtIds = new int[] { R.id.t_menu_0, R.id.t_menu_1,
				R.id.t_menu_2, R.id.t_menu_3 };
		imgBtn = new ImageView[imgIds.length];
		txtBtn = new TextView[txtIds.length];
		for (int i = 0; i < imgIds.length; i++) {
			imgBtn[i] = (ImageView) findViewById(imgIds[i]);
			txtBtn[i] = (TextView) findViewById(txtIds[i]);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.r_menu_0:
			// Tabs 0 and 3 also clear the red-package dot; tab 1 only switches and logs no event.
			redPackageTextView.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "47201");
			MyApplication.onEvent(this, "Tab导航栏", "首页");
			setTabSelection(0);
			break;
		case R.id.r_menu_1:
			setTabSelection(1);
			break;
		case R.id.r_menu_2:
			MobclickAgent.onEvent(this, "47203");
			MyApplication.onEvent(this, "Tab导航栏", "我的资产");
			setTabSelection(2);
			break;
		case R.id.r_menu_3:
			redPackageTextView.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "47204");
			MyApplication.onEvent(this, "Tab导航栏", "更多");
			setTabSelection(3);
			break;
		// enableFlag 0 sends the user to the message center; any other value downloads the event
		// picture, and message 3 then shows it in a dialog. Both paths refresh the assets title
		// first.
		case R.id.iv_load:
			//点击我的资产时候，问问有没有活动存在
			if (whetherHaveRedPackageActivityInfo != null) {
				if (whetherHaveRedPackageActivityInfo.getEnableFlag() == 0) {
					showMeRight();
					MobclickAgent.onEvent(this, "44606");
					MyApplication.onEvent(this, "我的资产","信息中心");
					IntentUtil.startActivity(this, MsgCenterActivity.class,
							null, true);
				} else {
					showMeRight();
					downLoadPicture();
					redPackageTextView.setVisibility(View.INVISIBLE);
				}
			}

			break;

		default:
			break;
		}
	}


	
	/*
	 * 获取金价
	 */
	private void getGoldPrice(){
		// Posts with no parameters. analyze reduces the response body to its goldPrice field as a
		// string, or "" if the body isn't JSON or lacks the field; onSuccess shows "--" for an
		// empty value and otherwise formats the number, in both cases followed by the per-gram
		// unit.
		AfinalNetTask.getDataByPost(this,
				"https://login.goldapp.example//api-getgold",
				new AjaxParams(), new AfinalNetWorkCallBack(
						"MeFragment") {
					@Override
					public void onFailure(Throwable arg0, int arg1,
							String arg2) {

					}

					@Override
					public String analyze(String t) {
						String jsonObject = "";
						try {
							jsonObject = new JSONObject(t).get("goldPrice")+"";
						} catch (Exception e) {
						}
						return jsonObject;
					}

					@Override
					public void onSuccess(Object t) {
						currentGoldPrice = t.toString();
						if (!CommonUtils.isNull(currentGoldPrice)) {
							currentGoldPrice = CommonUtils
									.FormetFileSize(Double
											.valueOf(currentGoldPrice));
							tvUserName.setText(currentGoldPrice + "元/克");
						} else {
							currentGoldPrice = "--";
							tvUserName.setText(currentGoldPrice + "元/克");
						}
					}
				}, null, false);
		// Color and size are set at once, before the response arrives, so the placeholder and the
		// later price share the same style.
		tvUserName.setTextColor(getResources().getColor(R.color.orange_new));
		tvUserName.setTextSize(12);
	}

	/**
	 * Does anything only while the assets tab (2) is selected. With a stored user name it fetches
	 * the gold price into tvUserName, shows the iv_load icon and masks characters 3 to 7:
	 * "13812345678" gives substring "12345" and title "138*****678". The name must be at least 8
	 * characters for substring(3, 8). Without a name the plain assets title is shown.
	 */
	public void showMeRight(){
		userName = ExpandShareUtil.getUserName(this);
		
		if (curFragmentIndex == 2) {
			if (!TextUtils.isEmpty(userName)) {
			//获取金价
				getGoldPrice();
				tvUserName.setVisibility(View.VISIBLE);
				ivLoad.setVisibility(View.VISIBLE);
				String n = userName.substring(3, 8);
				userName = userName.replace(n, "*****");
				tvTitle.setText(userName);
			}else{
				tvTitle.setText(getString(R.string.me_money));
			}
		}
	}
	
	public void setTabSelection(int index) {
		// These title-bar extras start hidden for every tab; only tab 2 shows them again, through
		// showMeRight.
		tvUserName.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
		ivLoad.setVisibility(View.GONE);
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// 隐藏全部fragment
		hideFragment(transaction);
		// 都变为未选中状态
		changeNormal();
		// Each case highlights its tab, then looks its fragment up by tag ("one" to "four"); the
		// first visit adds a new instance and later visits show the kept one, so fragment state
		// survives tab switches.
		switch (index) {
		case 0:
			DownloadPictureAndShow.getWhetherShowInfo(IndexActivity.this);
			llTitle.setVisibility(View.GONE);
			imgBtn[0].setImageResource(imgChecked[0]);
			txtBtn[0].setTextColor(getResources().getColor(R.color.orange));
			HotSellFragment hotSellFragment = (HotSellFragment) fragmentManager
					.findFragmentByTag("one");
			if (null == hotSellFragment) {
				transaction.add(container, new HotSellFragment(), "one");
			} else {
				// A reused home fragment reloads its data each time the tab is reselected; a new
				// one is not asked to.
				hotSellFragment.getData();
				transaction.show(hotSellFragment);
			}
	
			curFragmentIndex = 0;
			break;
		case 1:
			llTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(getResources().getString(R.string.product));
			imgBtn[1].setImageResource(imgChecked[1]);
			txtBtn[1].setTextColor(getResources().getColor(R.color.orange));
			ProductFragment productFragment = (ProductFragment) fragmentManager
					.findFragmentByTag("two");
			if (null == productFragment) {
				transaction.add(container, new ProductFragment(), "two");
			} else {
				transaction.show(productFragment);
			}
			curFragmentIndex = 1;
			break;
		case 2:
			llTitle.setVisibility(View.VISIBLE);
			imgBtn[2].setImageResource(imgChecked[2]);
			txtBtn[2].setTextColor(getResources().getColor(R.color.orange));
			MeFragment meFragment = (MeFragment) fragmentManager
					.findFragmentByTag("three");

			// 查询是否有红包活动
			getWhetherHaveRedPackageActivity();
			if (null == meFragment) {
				transaction.add(container, new MeFragment(), "three");
			} else {
				transaction.show(meFragment);
			}
			// curFragmentIndex must be 2 before showMeRight, which returns without doing anything
			// for any other index.
			curFragmentIndex = 2;
			showMeRight();

			break;
		case 3:
			llTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(getResources().getString(R.string.more));
			imgBtn[3].setImageResource(imgChecked[3]);
			txtBtn[3].setTextColor(getResources().getColor(R.color.orange));
			MoreFragment moreFragment = (MoreFragment) fragmentManager
					.findFragmentByTag("four");
			if (null == moreFragment) {
				transaction.add(container, new MoreFragment(), "four");
			} else {
				transaction.show(moreFragment);
			}
			curFragmentIndex = 3;
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets this run after the activity's state has been saved, for
		// example from a broadcast receiver or onActivityResult, at the cost of this change being
		// lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Hides whichever of the four tagged fragments have been added; tabs never visited have no
	 * fragment and are skipped.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		HotSellFragment hotSellFragment = (HotSellFragment) fragmentManager
				.findFragmentByTag("one");
		if (null != hotSellFragment) {
			transaction.hide(hotSellFragment);
		}
		ProductFragment productFragment = (ProductFragment) fragmentManager
				.findFragmentByTag("two");
		if (null != productFragment) {
			transaction.hide(productFragment);
		}
		MeFragment meFragment = (MeFragment) fragmentManager
				.findFragmentByTag("three");
		if (null != meFragment) {
			transaction.hide(meFragment);
		}
		MoreFragment moreFragment = (MoreFragment) fragmentManager
				.findFragmentByTag("four");
		if (null != moreFragment) {
			transaction.hide(moreFragment);
		}
	}

	/**
	 * Resets every tab to its normal icon and text color so that only the tab chosen next is
	 * highlighted.
	 */
	private void changeNormal() {
		for (int i = 0; i < imgBtn.length; i++) {
			imgBtn[i].setImageResource(imgsNormal[i]);
			txtBtn[i].setTextColor(getResources().getColor(
					R.color.tabNormalTextColor));
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(getApplicationContext());
		Constant.INDEX_OPEN = false;
		// All three receivers were registered in onCreate; unregistering one that was never
		// registered would throw IllegalArgumentException.
		unregisterReceiver(mBatInfoReceiver);
		unregisterReceiver(showReceiver);
		unregisterReceiver(myReceiverTiYanJin);
	}

	/**
	 * 显示红包活动弹窗
	 */
	final void displayDialog(Bitmap bitmap) {
		// Reads the event content from whetherHaveRedPackageActivityInfo, which is non-null here
		// because getPicture has just read its image URL. bitmap is whatever getPicture decoded
		// and may be null if the file couldn't be decoded.
		redPackageActivityDialog = new RedPackageActivityDialog(this, R.style.MyDialog,
				whetherHaveRedPackageActivityInfo.getContent(), bitmap);
		// The Android API needs the no-title feature requested before the dialog's content is set,
		// so this comes before show().
		redPackageActivityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		redPackageActivityDialog.setCanceledOnTouchOutside(false);
		redPackageActivityDialog.getWindow().setWindowAnimations(R.style.DialogAnimStyle_Top);
		// Both buttons and a cancel, such as back, just dismiss; touches outside are ignored
		// because of setCanceledOnTouchOutside(false).
		redPackageActivityDialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				redPackageActivityDialog.dismiss();
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				redPackageActivityDialog.dismiss();
			}
		});
		redPackageActivityDialog.show();
		redPackageActivityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				redPackageActivityDialog.dismiss();
			}
		});
	}

	/**
	 * 监听Home按键
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		// isRun keeps the startTimer loop alive. Screen off and closing system dialogs set it to
		// true; screen on sets it to false, stopping a running timer, unless Constant.isHome is
		// set. The tab-change action opens the assets tab and logs an extra event when "isDuiBa"
		// is "true".
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				Constant.isRun = true;
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (!Constant.isHome) {
					Constant.isRun = false;
				}
			} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				Constant.isRun = true;
			} else if ("android.intent.action.REDPACKAGE_CHANGE_TAB".equals(action)) {
				setTabSelection(2);
				String isDuiBa = intent.getStringExtra("isDuiBa");
				if ("true".equals(isDuiBa)) {
					MobclickAgent.onEvent(IndexActivity.this, "49917");
				}
			}
		}

	};

	/**
	 * 退出
	 */
	private long exitTime = 0;

	/**
	 * LoginGesActivity.isStart keeps two gesture screens from stacking; it is set before
	 * launching. The screen opens only for a logged-in user whose stored gesture record for that
	 * uid has status 0.
	 */
	final void startLoginGes() {
		if (!LoginGesActivity.isStart) {
			boolean isLogin = ExpandShareUtil.getLoginStatus(IndexActivity.this);
			if (isLogin) {
				LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
				if (userInfo != null) {
					String uid = userInfo.getUid();
					GestureInfo gesture = new GestureBeanDao().findGestuerByUid(
							IndexActivity.this, uid);
					if (gesture != null && gesture.getStatus() == 0) {
						LoginGesActivity.isStart = true;
						IntentUtil.startActivity(IndexActivity.this,
								LoginGesActivity.class, null, true);
					}
				}
			}
		}
	}

	/**
	 * Does nothing while the gesture screen is up. Otherwise it starts a thread that ticks every
	 * 100 ms; ten ticks add one to homeTime, so homeTime counts roughly whole seconds.
	 */
	final void startTimer() {
		if (!LoginGesActivity.isStart) {
			Constant.isRun = true;
			mThread = new Thread() {
				public void run() {
					int tempTime = 0;
					Constant.homeTime = 0;
					while (Constant.isRun) {
						try {
							// After about 300 ticks (30 seconds) homeTime is 30; the thread sets
							// TIMESHIW_GES for onRestart and ends its loop. Setting isRun to false
							// elsewhere, as onRestart does, ends it sooner without setting the
							// flag.
							if (Constant.homeTime == 30) {
								Constant.TIMESHIW_GES = true;
								Constant.isRun = false;
							}
							tempTime++;
							if (tempTime == 10) {
								Constant.homeTime++;
								tempTime = 0;
							}
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			mThread.start();
		}
	}

	class ShowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			startLoginGes();// 开启手势密码界面
		}
	}

	/**
	 * 来自通知
	 */
	private void fromNotify() {

		// The pending type is read and cleared together, so a notification opens its screen only
		// on the first creation of this activity after it arrives.
		String notify_type = Constant.NOTIFY_TYPE;
		Constant.NOTIFY_TYPE = null;
		Bundle bundle = new Bundle();
		// A null or unknown type matches no branch, so nothing opens. Types 21–23 open the same
		// screen, which reads the product under "obj_id".
		if ("20".equals(notify_type)) {
			// Type 20 passes the product id under "objId", while types 21 to 23 use "obj_id".
			bundle.putString("objId", Constant.OBJ_ID);
			IntentUtil.startActivity(IndexActivity.this,
					ProDetailActivityNew.class, bundle, false);
		} else if ("21".equals(notify_type)) {
			bundle.putString("obj_id", Constant.OBJ_ID);
			IntentUtil.startActivity(IndexActivity.this,
					SimpProDetActivity.class, bundle, false);
		} else if ("22".equals(notify_type)) {
			bundle.putString("obj_id", Constant.OBJ_ID);
			IntentUtil.startActivity(IndexActivity.this,
					SimpProDetActivity.class, bundle, false);
		} else if ("23".equals(notify_type)) {
			bundle.putString("obj_id", Constant.OBJ_ID);
			IntentUtil.startActivity(IndexActivity.this,
					SimpProDetActivity.class, bundle, false);
		} else if ("24".equals(notify_type)) {
			// Types 24 and 25 open their screens without extras.
			IntentUtil.startActivity(IndexActivity.this,
					BirGoDetailActivity.class, null, false);
		} else if ("25".equals(notify_type)) {
			IntentUtil.startActivity(IndexActivity.this,
					PriceChartActivity.class, null, false);
		} else if ("26".equals(notify_type)) {
			bundle.putString("orderId", Constant.ORDER_ID);
			IntentUtil.startActivity(IndexActivity.this,
					SubmitOrderDetailActivity.class, bundle, false);
		} else if ("27".equals(notify_type)) {
			// Types 27 and 28 open the same web-help screen with the pushed URL and differ only in
			// the "from" value.
			bundle.putString("url", Constant.PUSH_URL);
			bundle.putString("from", "pushNotice");
			IntentUtil.startActivity(IndexActivity.this,
					HelpCenterActivity.class, bundle, false);
		} else if ("28".equals(notify_type)) {
			bundle.putString("url", Constant.PUSH_URL);
			bundle.putString("from", "pushActivity");
			IntentUtil.startActivity(IndexActivity.this,
					HelpCenterActivity.class, bundle, false);
		}
	}

	/**
	 * Holds the most recent timer thread; each startTimer call replaces it.
	 */
	private Thread mThread;

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the app stops any running timer and resets its count. The gesture broadcast
		// fires only if the timer reached 30 seconds, and the flag is cleared so that it fires
		// once.
		Constant.isRun = false;
		Constant.homeTime = 0;
		if (Constant.TIMESHIW_GES) {
			sendBroadcast(new Intent(Constant.SHOW_GES));
			Constant.TIMESHIW_GES = false;
		}
	}
 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// getRepeatCount() == 0 ignores auto-repeat from a held back key. With 2000 ms as the gap:
		// a first press at t=10000 (exitTime 0) shows the toast and stores 10000; a second press
		// at 11500 is 1500 ms later and exits.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 判断时间间隔
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Finishes every registered activity and lets MobclickAgent save its session
				// before System.exit ends the process.
				finish();
				ActivityManager.clearActivity();
				MobclickAgent.onKillProcess(this);
				System.exit(0);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
		// A tab named by the H5 extra is applied here rather than in onCreate, so it also wins
		// over the tab initView chose.
		if (!TextUtils.isEmpty(H5_bundle)) {
			if ("MeFragment".equals(H5_bundle)) {
				setTabSelection(2);
			} else if ("ProductFragment".equals(H5_bundle)) {
				setTabSelection(1);
			} else if ("HotSellFragment".equals(H5_bundle)) {
				setTabSelection(0);
			}
			H5_bundle = "";
		}
		redCircleWhetherShow();
		MeFragment meFragment = (MeFragment) fragmentManager
				.findFragmentByTag("three");
		HotSellFragment hotSellFragment = (HotSellFragment) fragmentManager
				.findFragmentByTag("one");
		// The refresh flag is cleared only once the assets fragment exists, so it stays set until
		// that tab has been visited; on tab 2 the red-package query and the title are refreshed
		// too.
		if (ExpandShareUtil.isRefreshMeFlag(this)) {
			if (null != meFragment) {
				meFragment.refreshData();
				if (curFragmentIndex == 2) {
					getWhetherHaveRedPackageActivity();
					showMeRight();
				}
				ExpandShareUtil.upateRefreshMeFlag(this, false);
			}
		}
		// Analytics and push resume calls pair with the pause calls in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	public void redCircleWhetherShow() {
		// The dot shows when either count is positive: gold wallet 0 and exchange codes 2 gives a
		// visible dot.
		if (Constant.goldWalletCount <= 0 && Constant.exchangeCodeCount <= 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// 切到后台时开始计时，回来时由 onRestart 判断是否弹手势密码
		if (isApplicationBroughtToBackground(this)) {
			startTimer();
		}
	}
	


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there; worker threads use it to touch views. 3 shows the downloaded
	 * picture in a dialog, 4 shows a retry toast, 5 sets the event image and remaining time and
	 * starts the countdown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				displayDialog(bitmap);
				break;
			case 4:
				Toast.makeText(IndexActivity.this, "请重新获取", Toast.LENGTH_SHORT)
						.show();
				break;
			case 5 :
				ivActivity.setImageBitmap(bitmap);
                tvLeftTime.setText(whetherHaveRedPackageActivityInfo.getTimeLeft());
                activityTimeDeal();
                break;

			}
		}
	};

    private void refreshHotPrice() {
        HotSellFragment hotSellFragment = (HotSellFragment) fragmentManager
                .findFragmentByTag("one");
    }

    @Override
    public void notify(int index) {
        // Lets fragments or other holders of IndexMenuInter switch tabs with the same index rules
        // as setTabSelection.
        setTabSelection(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MoreFragment moreFragment = (MoreFragment) fragmentManager
                .findFragmentByTag("four");
        // Results from a social-login authorization return to the host activity, so they are
        // passed to the SSO handler that the more fragment's controller keeps for this request
        // code.
        if (moreFragment != null) {
            com.umeng.socialize.sso.UMSsoHandler ssoHandler = moreFragment.mController.getConfig().getSsoHandler(
                    requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        // A NEED_LOGIN result code from any started activity opens the login screen.
        if (resultCode == Constant.NEED_LOGIN) {
            Bundle bundle = new Bundle();
            IntentUtil.startActivity(IndexActivity.this, LoginActivity.class,
                    bundle, true);
        }
    }

    /*
         * 查询是否有红包活动
         */
    public void getWhetherHaveRedPackageActivity() {
        // Runs only for a logged-in user, posting the stored ukey and uid. analyze reads the
        // response's "msg" field as a JSON string and maps it to WhetherHaveRedPackageActivityInfo
        // with Gson, giving null on any parse error.
        if (ExpandShareUtil.getLoginStatus(IndexActivity.this)) {
            AjaxParams params = new AjaxParams();
            LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
            params.put(Constant.UKEY, userInfo.getUkey());
            params.put(Constant.UID, userInfo.getUid());
            AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//api4-chuan", params, new AfinalNetWorkCallBack("MeFragment") {

                @Override
                public void onFailure(Throwable arg0, int arg1, String arg2) {
                }

                @Override
                public void onSuccess(Object t) {
                    // The field is overwritten even with null, so a failed parse also disables the
                    // iv_load click until the next successful query; the dot shows only when an
                    // image URL is present.
                    whetherHaveRedPackageActivityInfo = (WhetherHaveRedPackageActivityInfo) t;
                    if (whetherHaveRedPackageActivityInfo != null) {
                        if (!CommonUtils.isNull(whetherHaveRedPackageActivityInfo.getImg())) {
                                redPackageTextView
                                        .setVisibility(View.VISIBLE);
                        } else {
                            redPackageTextView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        redPackageTextView.setVisibility(View.INVISIBLE);
                    }
                }


                @Override
                public Object analyze(String t) {
                    WhetherHaveRedPackageActivityInfo customInfo = null;
                    try {
                        String customString = new JSONObject(t)
                                .getString("msg");
                        customInfo = new Gson().fromJson(customString,
                                WhetherHaveRedPackageActivityInfo.class);
                    } catch (Exception e) {
                    }
                    return customInfo;
                }
            }, null, false,false, "MeFragment");
        }
    }

    final void downLoadPicture() {
        // The download runs on a new thread because Android forbids network calls on the main
        // thread; the image URL is read when the thread runs, not when it is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取图片,存到本地
                getPicture(whetherHaveRedPackageActivityInfo.getImg());
            }
        }).start();
    }

    /**
     * 下载图片
     *
     * @param urlStr 图片地址
     */
    final void getPicture(String urlStr) {
        // Declared outside the try so the finally block can close whichever streams were opened.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 图片在url地址中的实体地址 

            URL url = new URL(urlStr);

            // 打开连接

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // 设置连接超时时间

            conn.setConnectTimeout(5000);

            // 设置请求方式

            conn.setRequestMethod("GET");

            // 获取 返回码

            if (conn.getResponseCode() == 200) {
                // 获取服务器返回的流

                is = conn.getInputStream();

                // Every download writes to the same pic.png at the external storage root,
                // replacing the previous picture.
                File f = new File(Environment.getExternalStorageDirectory(),
                        "pic.png");

                fos = new FileOutputStream(f);

                // Copies in 1024-byte chunks; read returns -1 at end of stream and may fill less
                // than the buffer, hence writing only l bytes.
                byte[] b = new byte[1024];

                int l = 0;

                // 判断是否读写完成

                while ((l = is.read(b)) != -1) {
                    fos.write(b, 0, l);
                }

                fos.flush();
                // The bitmap is stored before message 3 is sent so that the handler finds it;
                // decodeFile gives null for a file it can't decode.
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                handler.sendEmptyMessage(3);
                String path = f.getAbsolutePath();
                // Records the image URL and its saved path in the ImageCash singleton.
                ImageCash.getInstance().putURLHashMap(
                        whetherHaveRedPackageActivityInfo.getImg());
                ImageCash.getInstance().putPathHashMap(
                        whetherHaveRedPackageActivityInfo.getImg(), path);
            } else {
                is = null;
                fos = null;
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, sends message 4 for the retry
            // toast.
            handler.sendEmptyMessage(4);
            e.printStackTrace();
        } finally {

            // 关闭流

            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // A failure while closing also sends message 4, so one download can raise two
                // toasts.
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }

        }

    }

    class MyReceiverTiYanJin extends BroadcastReceiver {

        @Override

        public void onReceive(Context arg0, Intent arg1) {

            MeFragment meFragment = (MeFragment) fragmentManager
                    .findFragmentByTag("three");
            // If the assets fragment was never created, switching to tab 2 creates it; otherwise
            // its data is refreshed without changing the selected tab.
            if (meFragment == null) {
                setTabSelection(2);
            } else {
                meFragment.refreshData();
            }
            Log.i("YAO", "yao-->加重遮罩！！");

        }

    }

    public static boolean isApplicationBroughtToBackground(final Context context) {

        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks only at the top task; true means its top activity belongs to another package. An
        // empty list gives false.
        List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }


    // 加载首页活动图
    private void loadActivity() {
        imageOptions = CommonUtil.getImgLoaderOption();

        // Caches in memory and on disk; RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4,
        // with no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        String url = "http://s1.goldapp.example/index/app/16-pics-newyear_run3.jpg";
        // ImageLoader sets the image into ivActivity itself; the listener callbacks do nothing.
        ImageLoader.getInstance().displayImage(
                url, ivActivity, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String messageId, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String messageId, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String messageId, View view, Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                });

    }
    /**
     * Counts the event's remaining time down, in the stored string only, once a second while the
     * app is in the foreground. "3" becomes "2", "1", "0", and the next pass finds 0 and stops; a
     * negative value also stops it. While the app is in the background the loop keeps sleeping
     * without counting. Any exception, such as a non-numeric value, ends the thread silently.
     */
    final void activityTimeDeal() {
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        if (whetherHaveRedPackageActivityInfo.getTimeLeft() != null) {
                            if (Integer.parseInt(whetherHaveRedPackageActivityInfo
                                    .getTimeLeft()) < 0) {
                                break;
                            }
                        }
                        Thread.sleep(1000);
                        if (!isApplicationBroughtToBackground(IndexActivity.this)) {
                            if (Integer.parseInt(whetherHaveRedPackageActivityInfo
                                    .getTimeLeft()) > 0) {
                                int time = Integer
                                        .parseInt(whetherHaveRedPackageActivityInfo
                                                .getTimeLeft()) - 1;
                                whetherHaveRedPackageActivityInfo
                                        .setTimeLeft(time + "");
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }.start();

    }


}
