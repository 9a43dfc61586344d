/*
 * Opens one of the app's screens from a push message, a red-packet entry or an alert picture,
 * naming each screen by its full class name inside PACKAGE_NAME. Each of the three goToWhere
 * overloads stores its input in the shared static fields. Each then runs the same chain of tests
 * on the page code in goto_page; the red-packet and alert overloads first check a category and may
 * open a web page instead. Most page codes are gated on login: a logged-out user goes to the login
 * screen with the page code and its data as extras, and a logged-in user reaches the requested
 * screen only when the stored uid matches the login. Code "016" adds a network request whose
 * callback starts its screen later, using the static context and the intent it captured.
 */
package com.raltarel.app.nettask;

import net.tsz.afinal.http.AjaxParams;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltarel.app.bean.AlertPictureInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MessageGoOtherActivityInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.WhetherHaveRedPackageActivityInfo;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;

public class GoToOtherActivity {

	/**
	 * Set on entry to every overload and read by the code "016" callbacks, which run after the
	 * overload has returned. A later call of any overload replaces it, so a callback still waiting
	 * then starts its activity from the newer context.
	 */
	static Context context;
	private static final String TAG = "TalkReceiver";
	private static NotificationManager nm;
	/**
	 * These values outlive a single call. The message overload assigns them from the message; the
	 * other two clear the order fields and take uid from the login.
	 */
	private static String goto_page = "";
	/**
	 * Read only by the order codes (010, 011, 012, 013, 008, 022, 014), which launch nothing while
	 * it is null or empty.
	 */
	private static String order_id = "";
	/**
	 * Forwarded unchanged as the proType extra by the order and sell branches; no branch tests its
	 * value.
	 */
	private static String proType = "";
	/**
	 * Compared with the logged-in uid by every login-gated branch; when nobody is logged in it
	 * goes into the login screen's extras instead.
	 */
	private static String uid = "";
	/**
	 * Read only by code "007", which passes it to the login or sell screen.
	 */
	private static String obj_id = "";
	/**
	 * Read only by code "007", next to obj_id.
	 */
	private static String can_sell_amount = "";
	/**
	 * Sent as the url extra by code "019" and by the web branches. On the page-code path only the
	 * message overload assigns it, so "019" from the other two overloads sends whatever an earlier
	 * call stored.
	 */
	private static String url="";
	/**
	 * Every ComponentName below pairs this package with a full class name, so each launch is an
	 * explicit intent aimed at one activity of the app.
	 */
	private static final String PACKAGE_NAME = "com.raltarel.app";
	private static final String RECEIVEACTIVITY = "com.raltarel.app.activity.ReceiveActivity"; // 领取金豆
	private static final String TRUENAMEACTIVITY = "com.raltarel.app.activity.TrueNameActivity";
	private static final String SELLGOLDACTIVITY = "com.raltarel.app.activity.SellGoldActivity"; // 卖金豆
	private static final String ORDERDETAIL_ACTIVITY = "com.raltarel.app.activity.OrderDetailActivity"; // 订单详情
	private static final String SUBMITORDERDETAIL_ACTIVITY = "com.raltarel.app.activity.SubmitOrderDetailActivity"; // 提交订单详情	
	/**
	 * Target of codes 011, 012 and 013 once the login and uid checks pass.
	 */
	private static final String ORDERDETAIL_ACTIVITY_SWITCH = "com.raltarel.app.activity.OrderDetailActivitySwitch"; // 订单发生变化
	private static final String GOLDWALLETHOMEPAGEACTIVITY ="com.raltarel.app.activity.GoldWalletHomePageActivity"; // 金豆钱包首页
	/**
	 * Each logged-out user on a gated code lands here with goto_page, uid and receive_Notification
	 * true, plus the order or sell data that code carries.
	 */
	private static final String LOGIN_ACTIVITY = "com.raltarel.app.activity.LoginActivity"; // 登录界面
	private static final String TOTALBUSRECACTIVITY = "com.raltarel.app.activity.TotalBusRecActivity"; // 交易记录
	private static final String PRICECHART_ACTIVITY = "com.raltarel.app.activity.PriceChartActivity"; // 行情
	/**
	 * Opened with an index_page extra for codes 001 to 004. It is opened with no extras when an
	 * order code names a different uid than the logged-in one.
	 */
	private static final String INDEXACTIVITY="com.raltarel.app.activity.IndexActivity"; // 主页面
	private static final String PRICEREMINDACTIVITY = "com.raltarel.app.activity.GoldPriceActivity"; // 价格提醒
	private static final String BIRGODETAILACTIVITY = "com.raltarel.app.activity.BirGoDetailActivity"; // 官方公告
	/**
	 * REDPACKAGE and HFIVEACTIVITY hold the same class name, so the red-packet web link and code
	 * "019" open the same activity with the same from and url keys.
	 */
	private static final String REDPACKAGE = "com.raltarel.app.activity.HfiveActivity"; // 红包
	private static final String HFIVEACTIVITY="com.raltarel.app.activity.HfiveActivity"; // H5
	/**
	 * Opened only by the alert-picture overload, for category 1, with the picture's url.
	 */
	private static final String HELPCENTER = "com.raltarel.app.activity.HelpCenterActivity"; // 帮助中心
	private static int linkCategory;
	
	/**
	 * 消息管理
	 * 
	 * @param context
	 * @param messageInfo
	 */
	public static void goToWhere(final Context context, MessageGoOtherActivityInfo messageInfo) {
		// Stored first so the code "016" callback can still reach a context after this method has
		// returned.
		GoToOtherActivity.context = context;
		// Copies all seven message fields into the statics. If messageInfo is null, the first
		// getter throws before any assignment, the empty catch swallows the exception, and the
		// fields keep their values from the previous call; those values then drive the tests
		// below.
		try {
			goto_page = messageInfo.getGoto_page();
			order_id = messageInfo.getOrder_id();
			proType = messageInfo.getProType();
			uid = messageInfo.getUid();
			obj_id = messageInfo.getObj_id();
			can_sell_amount = messageInfo.getCan_sell_amount();
			url = messageInfo.getUrl();
		} catch (Exception e) {
		}
		
		// Declared final so the anonymous HttpCallBack of code "016" can capture it and launch
		// with the same flags once the response arrives.
		final Intent intent = new Intent();
		// NEW_TASK lets startActivity be called from a Context that is not an Activity.
		// EXCLUDE_FROM_RECENTS keeps the started task out of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// TextUtils.isEmpty is true for null as well as "", so a message without a page code
		// starts nothing; so does any code that no branch below matches.
		if (!TextUtils.isEmpty(goto_page)) {
			// The price-chart codes need no login and carry no extras.
			if (goto_page.equals("006") || goto_page.equals("021")) { // 行情
				intent.setComponent(new ComponentName(PACKAGE_NAME,
								PRICECHART_ACTIVITY));
				context.startActivity(intent);
			} else if (goto_page.equals("010") || goto_page.equals("011") // 订单详情
					|| goto_page.equals("012") || goto_page.equals("013") || goto_page.equals("008")
					|| goto_page.equals("022") || goto_page.equals("014")) {
				// An order code without an order id falls through and starts nothing, whether the
				// user is logged in or not.
				if (!TextUtils.isEmpty(order_id)) {
					// Logged out: the login screen gets the order id, proType, page code and
					// message uid, with receive_Notification true, which is everything the
					// logged-in branch below would use.
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("orderId", order_id);
						bundle.putString("proType", proType);
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						// Calling equals on the login side means a null message uid counts as a
						// mismatch rather than throwing.
						if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {		
							Bundle bundle = new Bundle();
							bundle.putString("orderId", order_id);
							bundle.putString("proType", proType);
							intent.putExtras(bundle);
							// Example: "012" opens the switch screen, "014" the submit screen, and
							// "010", "008" or "022" fall through to the plain order detail. All of
							// them get the orderId and proType extras set just above.
							if ("011".equals(goto_page)
									|| "012".equals(goto_page)
									|| "013".equals(goto_page)) {// 委托状态或订单状态没有发生变化
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY_SWITCH));
								context.startActivity(intent);
							} else if ("014".equals(goto_page)) {// 提交订单
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										SUBMITORDERDETAIL_ACTIVITY));
								context.startActivity(intent);
							} else {
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY));
								context.startActivity(intent);
							}
						} else {// 账号更换
							// A message for another uid than the logged-in account opens the main
							// screen with no index_page extra, not the order.
							intent.setComponent(new ComponentName(
									PACKAGE_NAME,
									INDEXACTIVITY));
							context.startActivity(intent);
						}
					}
				}
			} else if (goto_page.equals("007")) { // 卖金豆
				// Code 007: when logged out, the login screen also gets obj_id and
				// can_sell_amount; when logged in with the same uid, the sell screen gets them.
				// With another uid nothing starts.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("obj_id", obj_id);
					bundle.putString("proType", proType);
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putString("can_sell_amount", can_sell_amount);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						Bundle bundle = new Bundle();
						bundle.putString("obj_id", obj_id);
						bundle.putString("proType", proType);
						bundle.putString("can_sell_amount", can_sell_amount);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								SELLGOLDACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("020")){ // 价格提醒
				// Codes 020, 009, 005 and 017 share this shape: the login screen when logged out,
				// their own screen with no extras when the uid matches, nothing otherwise.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								PRICEREMINDACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("009")) { // 交易记录
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								TOTALBUSRECACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("001")) {
				// Code 001 is the only main-screen code behind the login check; when the uid
				// matches it opens the main screen with index_page "2".
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						Bundle bundle = new Bundle();
						bundle.putString("index_page", "2");
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								INDEXACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("002")) {
				// Codes 002, 003 and 004 open the main screen with no login or uid check and map
				// to index_page "0", "1" and "3"; "2" is reached only through 001. The "015"
				// branch below matches and starts nothing.
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "0");		
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);	
				
			} else if (goto_page.equals("003")) {
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "1");
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if (goto_page.equals("004")) {
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "3");
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);				
			}else if (goto_page.equals("015")) { // 不跳转
					
			} else if (goto_page.equals("005")) { // 金豆钱包首页
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								GOLDWALLETHOMEPAGEACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("016")){ // 领取金豆
				// Code 016 checks the login source and the account's verification before the
				// receive screen; when logged out it goes to login like the other gated codes.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						// Only a login with uFrom 0 goes on to the server check. Any other value
						// shows the text from ExpandShareUtil.getWeiCaiFuInfo as a toast and opens
						// nothing.
						if (login.getuFrom() == 0) {
							AjaxParams params = new AjaxParams();
							LoginInfo info = ExpandShareUtil.getUserInfo(context);
							// The request sends the stored ukey and uid under the Constant.UKEY
							// and Constant.UID keys.
							params.put(Constant.UKEY, info.getUkey());
							params.put(Constant.UID, info.getUid());
							// getDataByPost returns before the response arrives, so the screen is
							// chosen later, in onSuccess, the only method overridden here.
							AfinalNetTask.getDataByPost(context, "https://passport.example//api-userInfo", params, new HttpCallBack() {
								
								@Override
								public void onSuccess(String json) {
									// A result code other than 1 ends the flow with no screen and
									// no toast. On code 1 the results part is parsed into a
									// UserInfo before the verification test.
									int code = JsonUtil.getCode(json);
									if (code == 1) {
										String results = JsonUtil.getResults(GoToOtherActivity.context, json);
										UserInfo info = JsonUtil.jsonToObject(results, UserInfo.class);
										// Only the exact string "0" sends the user to real-name
										// verification, after a toast saying verification is
										// needed before claiming. Any other value, including null,
										// opens the receive screen.
										if ("0".equals(info.getIs_verified())) {
											ToastUtil.showToast(GoToOtherActivity.context, "您需要先实名认证才能领取金豆");
											intent.setComponent(new ComponentName(PACKAGE_NAME, TRUENAMEACTIVITY));
											// Uses the static context, not the parameter, so an
											// overload call made before the response arrives
											// decides which context starts this activity.
											GoToOtherActivity.context.startActivity(intent);
										} else {
											intent.setComponent(new ComponentName(PACKAGE_NAME, RECEIVEACTIVITY));
											GoToOtherActivity.context.startActivity(intent);
										}
									}
								}
							}, null, false);
						} else {
							ToastUtil.showToast(context, ExpandShareUtil.getWeiCaiFuInfo(context));
						}
					}
				}
			} else if (goto_page.equals("017")){ // 官方公告
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								BIRGODETAILACTIVITY));
						context.startActivity(intent);
					}
				}
			}else if(goto_page.equals("019")){//H5页面
				// Code 019 opens the web screen with from "TalkReceiver" and the url taken from
				// the message.
				Bundle bundle = new Bundle();
				bundle.putString("from", "TalkReceiver");
				bundle.putString("url", url);
				intent.setComponent(new ComponentName(PACKAGE_NAME, HFIVEACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}
	

	/**
	 * 红包管理
	 * 
	 * @param context
	 * @param infos
	 */
	public static void goToWhere(Context context, WhetherHaveRedPackageActivityInfo infos) {
		// Red-packet overload. A page code clears order_id, proType, obj_id and can_sell_amount
		// and takes uid from the login, so "010" does nothing and login-gated pages open.
		GoToOtherActivity.context = context;
		// Final for the same reason as in the message overload: the code "016" callback captures
		// it.
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Category 1 means the link is a web address. It is stored in url and opened in
		// REDPACKAGE, and the method returns before any page-code test.
		if (infos.getLinkCategory() == 1) {
			url = infos.getLink(); // 拿到链接
			Bundle bundle = new Bundle();
			bundle.putString("from", "TalkReceiver");
			bundle.putString("url", url);
			intent.setComponent(new ComponentName(PACKAGE_NAME, REDPACKAGE));
			intent.putExtras(bundle);
			context.startActivity(intent);
			return;
		} else {
			// Any category other than 1 treats link as a page code. A red packet names no order
			// and is meant for whoever is logged in.
			goto_page = infos.getLink(); // 拿到跳转的activity
			order_id = proType = obj_id = can_sell_amount = "";
			// When logged out, uid becomes "", and that is what the login screen's extras then
			// carry.
			uid = ExpandShareUtil.getLoginStatus(context) ? ExpandShareUtil.getUserInfo(context).getUid() : "";
		}
		// A null or empty link starts nothing here, as in the message overload.
		if (!TextUtils.isEmpty(goto_page)) {
			if (goto_page.equals("006") || goto_page.equals("021")) { // 行情
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						PRICECHART_ACTIVITY));
				context.startActivity(intent);
			} else if (goto_page.equals("010") || goto_page.equals("011")
					|| goto_page.equals("012") || goto_page.equals("013") || goto_page.equals("008")
					|| goto_page.equals("022") || goto_page.equals("014")) {
				if (!TextUtils.isEmpty(order_id)) {
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("orderId", order_id);
						bundle.putString("proType", proType);
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						// Logged in, uid was just set to the login uid, so this test passes and
						// the account-change branch below is not reached on this path.
						if (ExpandShareUtil.getUserInfo(context).getUid()
								.equals(uid)) { // 如果UID相同
							Bundle bundle = new Bundle();
							bundle.putString("orderId", order_id);
							bundle.putString("proType", proType);
							intent.putExtras(bundle);
							if ("011".equals(goto_page)
									|| "012".equals(goto_page)
									|| "013".equals(goto_page)) {
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY_SWITCH));
								context.startActivity(intent);
							} else if ("014".equals(goto_page)) {
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										SUBMITORDERDETAIL_ACTIVITY));
								context.startActivity(intent);
							}else{
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY));
								context.startActivity(intent);
							}
						} else {// 账号更换
							intent.setComponent(new ComponentName(
									PACKAGE_NAME,
									INDEXACTIVITY));
							context.startActivity(intent);
						}
					}
				}
			} else if (goto_page.equals("007")) { // 卖金豆
				// Code 007 here passes the empty obj_id, proType and can_sell_amount set above on
				// to the login or sell screen.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("obj_id", obj_id);
					bundle.putString("proType", proType);
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putString("can_sell_amount", can_sell_amount);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					if (ExpandShareUtil.getUserInfo(context).getUid()
							.equals(uid)) { // 如果UID相同
						Bundle bundle = new Bundle();
						bundle.putString("obj_id", obj_id);
						bundle.putString("proType", proType);
						bundle.putString("can_sell_amount", can_sell_amount);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								SELLGOLDACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("020")){ // 价格提醒
				// Code 020: logged out, the login extras hold the page code and the uid set above,
				// which is "" on this path.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					if (ExpandShareUtil.getUserInfo(context).getUid()
							.equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								PRICEREMINDACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("009")) { // 交易记录
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					if (ExpandShareUtil.getUserInfo(context).getUid()
							.equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								TOTALBUSRECACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("001")) {
				// Code 001: same gate as in the message overload; when logged in the uid test
				// passes and index_page "2" is sent.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					if (ExpandShareUtil.getUserInfo(context).getUid()
							.equals(uid)) { // 如果UID相同
						Bundle bundle = new Bundle();
						bundle.putString("index_page", "2");
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								INDEXACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("002")) {
				// Codes 002 to 004 map to index_page "0", "1" and "3" with no login check, exactly
				// as in the message overload.
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "0");		
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);				
							
			} else if (goto_page.equals("003")) {
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "1");
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if (goto_page.equals("004")) {
				Bundle bundle = new Bundle();
				bundle.putString("index_page", "3");
				intent.setComponent(new ComponentName(PACKAGE_NAME,
						INDEXACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);				
			}else if(goto_page.equals("015")){ // 不跳转
				
			} else if (goto_page.equals("005")) { // 金豆钱包首页
				// Code 005: gated like 020; when logged in, the wallet home screen opens with no
				// extras.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								GOLDWALLETHOMEPAGEACTIVITY));
						context.startActivity(intent);
					}
				}
			} else if (goto_page.equals("016")){ // 领取金豆
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						// Same uFrom test and verification request as in the message overload. The
						// callback reads the static context, which the next call of any overload
						// replaces.
						if (login.getuFrom() == 0) {
							AjaxParams params = new AjaxParams();
							LoginInfo info = ExpandShareUtil.getUserInfo(context);
							params.put(Constant.UKEY, info.getUkey());
							params.put(Constant.UID, info.getUid());
							AfinalNetTask.getDataByPost(context, "https://passport.example//api-userInfo", params, new HttpCallBack() {
								
								@Override
								public void onSuccess(String json) {
									// Only result code 1 leads to a screen; any other code leaves
									// the user where they are.
									int code = JsonUtil.getCode(json);
									if (code == 1) {
										String results = JsonUtil.getResults(GoToOtherActivity.context, json);
										UserInfo info = JsonUtil.jsonToObject(results, UserInfo.class);
										if ("0".equals(info.getIs_verified())) {
											ToastUtil.showToast(GoToOtherActivity.context, "您需要先实名认证才能领取金豆");
											ComponentName componentName = new ComponentName(PACKAGE_NAME, TRUENAMEACTIVITY);
											intent.setComponent(componentName);
											GoToOtherActivity.context.startActivity(intent);
										} else {
											ComponentName componentName = new ComponentName(PACKAGE_NAME, RECEIVEACTIVITY);
											intent.setComponent(componentName);
											GoToOtherActivity.context.startActivity(intent);
										}
									}
								}
							}, null, false);
						} else {
							// A non-zero uFrom shows only the toast and starts no request.
							ToastUtil.showToast(context, ExpandShareUtil.getWeiCaiFuInfo(context));
						}
					}
				}
			} else if (goto_page.equals("017")){ // 官方公告
				// Code 017: gated like 020, opening the announcement detail screen.
				if (!ExpandShareUtil.getLoginStatus(context)) {
					Bundle bundle = new Bundle();
					bundle.putString("goto_page", goto_page);
					bundle.putString("uid", uid);
					bundle.putBoolean("receive_Notification", true);
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							LOGIN_ACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) { // 如果UID相同
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								BIRGODETAILACTIVITY));
						context.startActivity(intent);
					}
				}
			}else if(goto_page.equals("019")){// H5页面
				// url is not assigned on this page-code path, so the extra carries whatever url an
				// earlier call left in the static field.
				Bundle bundle = new Bundle();
				bundle.putString("from", "TalkReceiver");
				bundle.putString("url", url);
				intent.setComponent(new ComponentName(PACKAGE_NAME, HFIVEACTIVITY));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}

	// 图片
	public static void goToWhere(Context context, AlertPictureInfo info) {
		// Alert-picture overload. Like the red-packet overload, a page code sets the message
		// fields itself.
		GoToOtherActivity.context = context;
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Category 0 or a null goto_page_url starts nothing. An empty url with category 1 still
		// opens the help screen, with an empty url extra.
		int category = info.getGoto_page_category();
		String urls =info.getGoto_page_url();
		if(category != 0&&urls!=null){//如果不是不跳转 跳转
			// Unlike the red-packet web link, this one opens HELPCENTER, not the HfiveActivity
			// class.
			if(category == 1){//跳转web
				// url keeps this value after the return, so a later "019" page from the red-packet
				// or alert overload sends it.
				url = info.getGoto_page_url();
				Bundle bundle = new Bundle();
				bundle.putString("from", "TalkReceiver");
				bundle.putString("url", url);
				intent.setComponent(new ComponentName(PACKAGE_NAME, HELPCENTER));
				intent.putExtras(bundle);
				context.startActivity(intent);
				return;
			}else{//原有跳转方式
				// Every category other than 0 and 1 interprets goto_page_url as a page code. Like a red
				// packet, an alert picture names no order and is meant for whoever is logged in.
				goto_page =info.getGoto_page_url();
				order_id = proType = obj_id = can_sell_amount = "";
				uid = ExpandShareUtil.getLoginStatus(context) ? ExpandShareUtil.getUserInfo(context).getUid() : "";
			}
			// Category 1 returns above, so this check only sees the code just stored.
			if (!TextUtils.isEmpty(goto_page)) {
				if (goto_page.equals("006") || goto_page.equals("021")) { // 行情

					intent.setComponent(new ComponentName(PACKAGE_NAME,
							PRICECHART_ACTIVITY));
					// The price-chart codes again need no login and carry no extras.
					context.startActivity(intent);
				} else if (goto_page.equals("010") || goto_page.equals("011")
						|| goto_page.equals("012") || goto_page.equals("013") || goto_page.equals("008")
						|| goto_page.equals("022") || goto_page.equals("014")) {
					if (!TextUtils.isEmpty(order_id)) {
						if (!ExpandShareUtil.getLoginStatus(context)) {
							Bundle bundle = new Bundle();
							bundle.putString("orderId", order_id);
							bundle.putString("proType", proType);
							bundle.putString("goto_page", goto_page);
							bundle.putString("uid", uid);
							bundle.putBoolean("receive_Notification", true);
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									LOGIN_ACTIVITY));
							intent.putExtras(bundle);
							context.startActivity(intent);
						} else {
							// When logged in, uid equals the login uid, so the account-change
							// branch below is not reached on this path.
							if (ExpandShareUtil.getUserInfo(context).getUid()
									.equals(uid)) { // 如果UID相同
								Bundle bundle = new Bundle();
								bundle.putString("orderId", order_id);
								bundle.putString("proType", proType);	
								intent.putExtras(bundle);
								if ("011".equals(goto_page)
										|| "012".equals(goto_page)
										|| "013".equals(goto_page)) {
									intent.setComponent(new ComponentName(
											PACKAGE_NAME,
											ORDERDETAIL_ACTIVITY_SWITCH));
									context.startActivity(intent);
								} else if ("014".equals(goto_page)) {
									intent.setComponent(new ComponentName(
											PACKAGE_NAME,
											SUBMITORDERDETAIL_ACTIVITY));
									context.startActivity(intent);
								}else{
									intent.setComponent(new ComponentName(
											PACKAGE_NAME,
											ORDERDETAIL_ACTIVITY));
									context.startActivity(intent);
								}
							} else {// 账号更换
								intent.setComponent(new ComponentName(
										PACKAGE_NAME,
										INDEXACTIVITY));
								context.startActivity(intent);
							}
						}
					}
				} else if (goto_page.equals("007")) { // 卖金豆
					// As in the red-packet overload, the sell branch can only pass on the empty
					// strings stored above.
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("obj_id", obj_id);
						bundle.putString("proType", proType);
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putString("can_sell_amount", can_sell_amount);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						if (ExpandShareUtil.getUserInfo(context).getUid()
								.equals(uid)) { // 如果UID相同
							Bundle bundle = new Bundle();
							bundle.putString("obj_id", obj_id);
							bundle.putString("proType", proType);
							bundle.putString("can_sell_amount", can_sell_amount);
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									SELLGOLDACTIVITY));
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				} else if (goto_page.equals("020")){ // 价格提醒
					// Codes 020, 009, 005 and 017 follow the same login-then-uid shape as in the
					// other overloads.
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						if (ExpandShareUtil.getUserInfo(context).getUid()
								.equals(uid)) { // 如果UID相同
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									PRICEREMINDACTIVITY));
							context.startActivity(intent);
						}
					}
				} else if (goto_page.equals("009")) { // 交易记录
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						if (ExpandShareUtil.getUserInfo(context).getUid()
								.equals(uid)) { // 如果UID相同
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									TOTALBUSRECACTIVITY));
							context.startActivity(intent);
						}
					}
				} else if (goto_page.equals("001")) {
					// Index codes behave as in the other overloads: 001 is login-gated, while 002
					// to 004 open the main screen directly.
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						if (ExpandShareUtil.getUserInfo(context).getUid()
								.equals(uid)) { // 如果UID相同
							Bundle bundle = new Bundle();
							bundle.putString("index_page", "2");		
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									INDEXACTIVITY));
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				} else if (goto_page.equals("002")) {
					Bundle bundle = new Bundle();
					bundle.putString("index_page", "0");		
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							INDEXACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				} else if (goto_page.equals("003")) {
					Bundle bundle = new Bundle();
					bundle.putString("index_page", "1");		
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							INDEXACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (goto_page.equals("004")) {
					Bundle bundle = new Bundle();
					bundle.putString("index_page", "3");		
					intent.setComponent(new ComponentName(PACKAGE_NAME,
							INDEXACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(goto_page.equals("015")){ // 不跳转
					
				}else if (goto_page.equals("005")) { // 金豆钱包首页
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						LoginInfo login = ExpandShareUtil.getUserInfo(context);
						if (login.getUid().equals(uid)) { // 如果UID相同
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									GOLDWALLETHOMEPAGEACTIVITY));
							context.startActivity(intent);
						}
					}
				} else if (goto_page.equals("016")){ // 领取金豆
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						LoginInfo login = ExpandShareUtil.getUserInfo(context);
						if (login.getUid().equals(uid)) { // 如果UID相同
							// Same uFrom test as before; with uFrom 0 the POST goes out and the
							// screen is chosen in onSuccess.
							if (login.getuFrom() == 0) {
								AjaxParams params = new AjaxParams();
								LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
								params.put(Constant.UKEY, userInfo.getUkey());
								params.put(Constant.UID, userInfo.getUid());
								AfinalNetTask.getDataByPost(context, "https://passport.example//api-userInfo", params, new HttpCallBack() {
									
									@Override
									public void onSuccess(String json) {
										// Code 1 with is_verified "0" leads to the true-name
										// screen after a toast, any other is_verified opens the
										// receive screen, and any other result code starts
										// nothing.
										int code = JsonUtil.getCode(json);
										if (code == 1) {
											String results = JsonUtil.getResults(GoToOtherActivity.context, json);
											UserInfo info = JsonUtil.jsonToObject(results, UserInfo.class);
											if ("0".equals(info.getIs_verified())) {
												ToastUtil.showToast(GoToOtherActivity.context, "您需要先实名认证才能领取金豆");
												ComponentName componentName = new ComponentName(PACKAGE_NAME, TRUENAMEACTIVITY);
												intent.setComponent(componentName);
												GoToOtherActivity.context.startActivity(intent);
											} else {
												ComponentName componentName = new ComponentName(PACKAGE_NAME, RECEIVEACTIVITY);
												intent.setComponent(componentName);
												GoToOtherActivity.context.startActivity(intent);
											}
										}
									}
								}, null, false);
							} else {
								// A non-zero uFrom gives only a toast and no launch.
								ToastUtil.showToast(context, ExpandShareUtil.getWeiCaiFuInfo(context));
							}
						}
					}
				} else if (goto_page.equals("017")){ // 官方公告
					if (!ExpandShareUtil.getLoginStatus(context)) {
						Bundle bundle = new Bundle();
						bundle.putString("goto_page", goto_page);
						bundle.putString("uid", uid);
						bundle.putBoolean("receive_Notification", true);
						intent.setComponent(new ComponentName(PACKAGE_NAME,
								LOGIN_ACTIVITY));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						LoginInfo login = ExpandShareUtil.getUserInfo(context);
						if (login.getUid().equals(uid)) { // 如果UID相同
							intent.setComponent(new ComponentName(PACKAGE_NAME,
									BIRGODETAILACTIVITY));
							context.startActivity(intent);
						}
					}
				}else if(goto_page.equals("019") ){
					// The url extra here comes from the last assignment to the static field, which
					// is a message url or a web link from an earlier call; this path does not
					// write url.
					Bundle bundle = new Bundle();
					bundle.putString("from", "TalkReceiver");
					bundle.putString("url", url);
					intent.setComponent(new ComponentName(PACKAGE_NAME, HFIVEACTIVITY));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
	

	
}
