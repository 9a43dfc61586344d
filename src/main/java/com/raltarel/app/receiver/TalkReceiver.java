/*
 * Turns a tapped push notification into a screen launch. Only for the notification-opened action,
 * it reads the extras JSON and stores goto_page plus the parameters that code needs in instance
 * fields. A chain of string comparisons on goto_page then picks a target activity by component
 * name inside the app package. Most targets first check login status and the stored user id:
 * logged-out users go to the login screen carrying the code and its parameters, and a different
 * user gets no launch, or the index screen for order codes. Code 016 adds an asynchronous
 * user-info request before choosing between two screens.
 */
package com.raltarel.app.receiver;

import net.tsz.afinal.http.AjaxParams;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class TalkReceiver extends BroadcastReceiver {
	private static final String TAG = "TalkReceiver";
	private NotificationManager nm;
	/**
	 * Parsed values are kept as instance fields and each is overwritten only when its branch reads
	 * it, so a field not read in this call keeps whatever it held before, starting from the empty
	 * string.
	 */
	private String goto_page = "";
	private String order_id = "";
	private String proType = "";
	private String uid = "";
	private String obj_id = "";
	private String can_sell_amount = "";
	private String url = "";

	private final static String PACKAGE_NAME="com.raltarel.app";
	private final static String ORDERDETAIL_ACTIVITY="com.raltarel.app.activity.OrderDetailActivity";
	private final static String ORDERDETAIL_ACTIVITY_SWITCH="com.raltarel.app.activity.OrderDetailActivitySwitch";
	private final static String SUBMITORDERDETAIL_ACTIVITY="com.raltarel.app.activity.SubmitOrderDetailActivity";
	private final static String SELLGOLDACTIVITY = "com.raltarel.app.activity.SellGoldActivity";
	private final static String INDEXACTIVITY = "com.raltarel.app.activity.IndexActivity";
	private final static String PRICECHART_ACTIVITY="com.raltarel.app.activity.PriceChartActivity";
	private final static String PRICEREMINDACTIVITY = "com.raltarel.app.activity.GoldPriceActivity";
	private final static String GOLDWALLETHOMEPAGEACTIVITY = "com.raltarel.app.activity.GoldWalletHomePageActivity";
	private final static String RECEIVEACTIVITY = "com.raltarel.app.activity.ReceiveActivity";
	private final static String TRUENAMEACTIVITY = "com.raltarel.app.activity.TrueNameActivity";
	private final static String LOGIN_ACTIVITY = "com.raltarel.app.activity.LoginActivity";
	private final static String TOTALBUSRECACTIVITY = "com.raltarel.app.activity.TotalBusRecActivity";
	private final static String BIRGODETAILACTIVITY = "com.raltarel.app.activity.BirGoDetailActivity";
	private final static String HFIVEACTIVITY = "com.raltarel.app.activity.HfiveActivity";
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification manager is looked up once and cached; nothing else in this method uses
		// it.
		if (null == nm) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		// Registration, custom-message and notification-received broadcasts are accepted but do
		// nothing; only the opened action is routed.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// extras is the JSON string attached to the push, and its keys decide the whole route
			// below.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject json;
			try {
				json = new JSONObject(extras);
				// A missing goto_page throws to the outer catch, so no parameter is read and
				// goto_page keeps its previous value, initially empty, which ends the method at
				// the emptiness check.
				goto_page = json.getString("goto_page");
				// uid is optional: its own catch lets parsing go on and leaves uid unchanged when
				// the key is absent.
				try {
					uid = json.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This set of codes must stay in step with the order-detail branch below; these
				// need order_id and obj_type, and a missing key throws out of the outer try,
				// leaving later keys unread.
				if ("011".equals(goto_page) || "012".equals(goto_page) || "013".equals(goto_page) || "010".equals(goto_page)
						|| goto_page.equals("008")||goto_page.equals("022")||"014".equals(goto_page)) {
					order_id = json.getString("order_id");
					proType = json.getString("obj_type");
				}else if("007".equals(goto_page)){//卖金页面参数
					// The sell page needs obj_id, can_sell_amount and obj_type, all three required
					// by getString.
					obj_id = json.getString("obj_id");
					can_sell_amount = json.getString("can_sell_amount");
					proType = json.getString("obj_type");
				}else if("019".equals(goto_page)){
					url = json.getString("goto_url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// One intent is reused by every branch, and only its component and extras change; the
			// new-task flag is needed because the context here belongs to a receiver, not an
			// activity.
			Intent intent_orderDetail = new Intent();
			intent_orderDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);// 在新任务栈中启动，且不显示在最近任务列表中
			// An empty code, including the case where goto_page could not be parsed, launches
			// nothing.
			if (TextUtils.isEmpty(goto_page)) {
				return;
			} else if (goto_page.equals("006")|| goto_page.equals("021")){//跳转K线图
				// Codes 006 and 021 open the chart with no login or user check and no extras.
				ComponentName component = new ComponentName(PACKAGE_NAME, PRICECHART_ACTIVITY);
				intent_orderDetail.setComponent(component);
				context.startActivity(intent_orderDetail);
			} else if (goto_page.equals("010") || goto_page.equals("011") || goto_page.equals("012")
					|| goto_page.equals("013") || goto_page.equals("008")
					|| goto_page.equals("022") || goto_page.equals("014")) {// 跳转到订单详情
				// Without an order id nothing is launched for the order codes.
				if (!TextUtils.isEmpty(order_id)) {
					if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
						// When logged out, the login screen gets the order id, obj_type as
						// proType, the code, the pushed uid and a receive_Notification flag, the
						// same values the order screen would need.
						Bundle bundle_jpush = new Bundle();
						bundle_jpush.putString("orderId", order_id);
						bundle_jpush.putString("proType", proType);
						bundle_jpush.putString("goto_page", goto_page);
						bundle_jpush.putString("uid", uid);
						bundle_jpush.putBoolean("receive_Notification", true);
						ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
						intent_orderDetail.setComponent(component);
						intent_orderDetail.putExtras(bundle_jpush);
						context.startActivity(intent_orderDetail);
					} else {
						// Compares the stored user's id with the pushed uid; when uid was absent
						// from the JSON it is still empty or an earlier value, so the check fails
						// and the index screen opens.
						if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
							Bundle bundle_jpush = new Bundle();
							bundle_jpush.putString("orderId", order_id);
							bundle_jpush.putString("proType", proType);
							bundle_jpush.putString("comeFrom", "JinShengBao");
							intent_orderDetail.putExtras(bundle_jpush);
							// 011, 012 and 013 open the switch variant of order detail, 014 the
							// submit-order detail, and the rest (008, 010, 022) the plain order
							// detail; all get orderId, proType and comeFrom.
							if ("011".equals(goto_page) || "012".equals(goto_page) || "013".equals(goto_page)) {
								ComponentName component = new ComponentName(PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY_SWITCH);
								intent_orderDetail.setComponent(component);
								context.startActivity(intent_orderDetail);
							} else if ("014".equals(goto_page)) {
								ComponentName component = new ComponentName(PACKAGE_NAME,
										SUBMITORDERDETAIL_ACTIVITY);
								intent_orderDetail.setComponent(component);
								context.startActivity(intent_orderDetail);
							}
							else {
								ComponentName component = new ComponentName(PACKAGE_NAME,
										ORDERDETAIL_ACTIVITY);
								intent_orderDetail.setComponent(component);
								context.startActivity(intent_orderDetail);
							}
						} else {
							// For order codes a different logged-in user is sent to the index
							// screen, unlike the other login-checked codes, which launch nothing.
							ComponentName component = new ComponentName(PACKAGE_NAME,
									INDEXACTIVITY);
							intent_orderDetail.setComponent(component);
							context.startActivity(intent_orderDetail);
						}
					}
				}
			} else if(goto_page.equals("007")){//跳转到卖金页面
				// When logged out, the sell-page parameters travel to the login screen together
				// with the code, uid and notification flag.
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_sell = new Bundle();
					bundle_sell.putString("obj_id", obj_id);
					bundle_sell.putString("proType", proType);
					bundle_sell.putString("goto_page", goto_page);
					bundle_sell.putString("uid", uid);
					bundle_sell.putString("can_sell_amount", can_sell_amount);
					bundle_sell.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_sell);
					context.startActivity(intent_orderDetail);
				}else{
					// For the same user the sell page gets obj_id, proType and can_sell_amount; a
					// different user gets no launch.
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						Bundle bundle_sell = new Bundle();
						bundle_sell.putString("obj_id", obj_id);
						bundle_sell.putString("proType", proType);
						bundle_sell.putString("can_sell_amount", can_sell_amount);
						ComponentName component = new ComponentName(PACKAGE_NAME, SELLGOLDACTIVITY);
						intent_orderDetail.setComponent(component);
						intent_orderDetail.putExtras(bundle_sell);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("020")){//跳转金价提醒页面
				// Codes 020, 009, 001, 005 and 017 share one shape: logged out goes to login with
				// only the code, uid and flag, the same user opens the target, and a different
				// user gets nothing.
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_price = new Bundle();
					bundle_price.putString("goto_page", goto_page);
					bundle_price.putString("uid", uid);
					bundle_price.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_price);
					context.startActivity(intent_orderDetail);
				}else{
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						ComponentName component = new ComponentName(PACKAGE_NAME, PRICEREMINDACTIVITY);
						intent_orderDetail.setComponent(component);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("009")){//总交易
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_busRec = new Bundle();
					bundle_busRec.putString("goto_page", goto_page);
					bundle_busRec.putString("uid", uid);
					bundle_busRec.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_busRec);
					context.startActivity(intent_orderDetail);
				}else{
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						ComponentName component = new ComponentName(PACKAGE_NAME, TOTALBUSRECACTIVITY);
						intent_orderDetail.setComponent(component);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("001")){
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_busRec = new Bundle();
					bundle_busRec.putString("goto_page", goto_page);
					bundle_busRec.putString("uid", uid);
					bundle_busRec.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_busRec);
					context.startActivity(intent_orderDetail);
				}else{
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						Bundle bundle_index = new Bundle();
						// index_page picks the tab the index screen opens on: 001 sends "2", 002
						// sends "0", 003 sends "1" and 004 sends "3".
						bundle_index.putString("index_page", "2");
						ComponentName component = new ComponentName(PACKAGE_NAME, INDEXACTIVITY);
						intent_orderDetail.setComponent(component);
						intent_orderDetail.putExtras(bundle_index);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("002")){
				// Codes 002, 003 and 004 skip the login and user checks entirely.
				Bundle bundle_index = new Bundle();
				bundle_index.putString("index_page", "0");
				ComponentName component = new ComponentName(PACKAGE_NAME, INDEXACTIVITY);
				intent_orderDetail.setComponent(component);
				intent_orderDetail.putExtras(bundle_index);
				context.startActivity(intent_orderDetail);
			}else if(goto_page.equals("003")){
				Bundle bundle_index = new Bundle();
				bundle_index.putString("index_page", "1");
				ComponentName component = new ComponentName(PACKAGE_NAME, INDEXACTIVITY);
				intent_orderDetail.setComponent(component);
				intent_orderDetail.putExtras(bundle_index);
				context.startActivity(intent_orderDetail);
			}else if(goto_page.equals("004")){
				Bundle bundle_index = new Bundle();
				bundle_index.putString("index_page", "3");
				ComponentName component = new ComponentName(PACKAGE_NAME, INDEXACTIVITY);
				intent_orderDetail.setComponent(component);
				intent_orderDetail.putExtras(bundle_index);
				context.startActivity(intent_orderDetail);
			}else if(goto_page.equals("015")){//不做跳转
			}else if(goto_page.equals("005")){
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_jpush = new Bundle();
					bundle_jpush.putString("goto_page", goto_page);
					bundle_jpush.putString("uid", uid);
					bundle_jpush.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_jpush);
					context.startActivity(intent_orderDetail);
				}else{
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						ComponentName component = new ComponentName(PACKAGE_NAME, GOLDWALLETHOMEPAGEACTIVITY);
						intent_orderDetail.setComponent(component);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("016")){//领取金豆，先查询用户信息
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_jpush = new Bundle();
					bundle_jpush.putString("goto_page", goto_page);
					bundle_jpush.putString("uid", uid);
					bundle_jpush.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_jpush);
					context.startActivity(intent_orderDetail);
				}else{
					// The stored login is read once here for the uid and uFrom checks; the request
					// below reads it again for its key and id.
					LoginInfo login = ExpandShareUtil.getUserInfo(context);
					if (login.getUid().equals(uid)) {// 判断是同一个用户
						if(login.getuFrom()==0){//uFrom为0时查询实名认证状态后跳转
							// The request carries the stored ukey and uid, and its result is
							// handled later on the callback, after onReceive has returned, using
							// the captured context and intent.
							AjaxParams params = new AjaxParams();
							LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
							params.put(Constant.UKEY, loginInfo.getUkey());
							params.put(Constant.UID, loginInfo.getUid());
							AfinalNetTask.getDataByPost(context, "https://login.app.example//api-userInfo", params, new HttpCallBack() {
								@Override
								public void onSuccess(String result) {
									// Only a result code of 1 is acted on; any other code, and the
									// failure handler passed as null, launches nothing.
									int code = JsonUtil.getCode(result);
									if (1 == code) {
										UserInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(context, result),UserInfo.class);
										//实名认证状态：0 未认证
										String is_verified = info.getIs_verified();
										// An is_verified of "0" shows a toast and opens the
										// real-name screen; any other value, including null, opens
										// the receive screen.
										if ("0".equals(is_verified)) {//未认证状态
											ToastUtil.showToast(context, "您需要先实名认证才能领取金豆");
											ComponentName component = new ComponentName(PACKAGE_NAME, TRUENAMEACTIVITY);
											intent_orderDetail.setComponent(component);
											context.startActivity(intent_orderDetail);
										}else{//已认证状态
											ComponentName component = new ComponentName(PACKAGE_NAME, RECEIVEACTIVITY);
											intent_orderDetail.setComponent(component);
											context.startActivity(intent_orderDetail);
										}
									} 
								}
							}, null, false);
						}else{//微财富提示
							// A uFrom other than 0 launches nothing and only shows the text
							// returned by getWeiCaiFuInfo.
							ToastUtil.showToast(context, ExpandShareUtil.getWeiCaiFuInfo(context));
						}
					}
				}
			}else if(goto_page.equals("017")){
				if (!ExpandShareUtil.getLoginStatus(context)) {// 判断登录
					Bundle bundle_jpush = new Bundle();
					bundle_jpush.putString("goto_page", goto_page);
					bundle_jpush.putString("uid", uid);
					bundle_jpush.putBoolean("receive_Notification", true);
					ComponentName component = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY);
					intent_orderDetail.setComponent(component);
					intent_orderDetail.putExtras(bundle_jpush);
					context.startActivity(intent_orderDetail);
				}else{
					if (ExpandShareUtil.getUserInfo(context).getUid().equals(uid)) {// 判断是同一个用户
						ComponentName component = new ComponentName(PACKAGE_NAME, BIRGODETAILACTIVITY);
						intent_orderDetail.setComponent(component);
						context.startActivity(intent_orderDetail);
					}
				}
			}else if(goto_page.equals("019")){//H5页面
				// The H5 screen gets goto_url as url and a from marker, with no login check; if
				// goto_url was missing, url keeps its earlier value.
				Bundle bundle_jpush = new Bundle();
				bundle_jpush.putString("from", "TalkReceiver");
				bundle_jpush.putString("url", url);
				ComponentName component = new ComponentName(PACKAGE_NAME, HFIVEACTIVITY);
				intent_orderDetail.setComponent(component);
				intent_orderDetail.putExtras(bundle_jpush);
				context.startActivity(intent_orderDetail);
			}
		} else {
			// Any action other than the four compared above is logged and otherwise ignored.
			Log.i(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
