/*
 * Wraps SharedUtil preferences with typed methods: each save/get pair stores one value under a
 * Constant key, so callers never repeat key names. Boolean reads default to false, except getSug,
 * which defaults to true; missing strings and ints fall back to SharedUtil's own defaults. User
 * identity (uid, ukey and source) is written and read as a group. getUserInfo always builds a new
 * LoginInfo and never returns null, even after logout.
 */
package com.raltarel.app.util;

import android.content.Context;

import com.raltarel.app.bean.LoginInfo;

public class ExpandShareUtil {
	/*
	 * 是否第一次打开app
	 */
	public static void saveFirstEnter(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.FIRST_ENTER, flog);
	}

	public static boolean getFirstEnter(Context con) {
		// The false default means a fresh install reads as not yet entered until
		// saveFirstEnter(true) is called.
		return SharedUtil.getBoolean(con, Constant.FIRST_ENTER, false);
	}

	public static void saveFirstBirthGuide(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.FIRST_BIRTHGOLD, flog);
	}

	public static boolean getFirstBirthGuide(Context con) {
		return SharedUtil.getBoolean(con, Constant.FIRST_BIRTHGOLD, false);
	}

	/*
	 * 首次激活体验金
	 */
	public static void saveFirstTiYanJin(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.FIRST_JIHUO_TIYANJIN, flog);
	}

	public static boolean getFirstTiYanJin(Context con) {
		return SharedUtil.getBoolean(con, Constant.FIRST_JIHUO_TIYANJIN, false);
	}

	/**
	 * 首次激活现金红包
	 * 
	 * @param con
	 * @param flog
	 */
	public static void saveFirstRedPackage(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.FIRST_RED_PACKAGE, flog);
	}

	/**
	 * The false default means every user counts as new until saveIsNotNewUser(true) is called.
	 */
	public static boolean getIsNotNewUser(Context con) {
		return SharedUtil.getBoolean(con, Constant.HOTSELL_NEW_USER, false);
	}

	public static void saveIsNotNewUser(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.HOTSELL_NEW_USER, flog);
	}

	public static boolean getFirstRedPackage(Context con) {
		return SharedUtil.getBoolean(con, Constant.FIRST_RED_PACKAGE, false);
	}

	/**
	 * 安装激活
	 * 
	 * @param con
	 * @param flog
	 */
	public static void saveFirstInstall(Context con, boolean flog) {
		SharedUtil.putBoolean(con, Constant.FIRST_INSTALL, flog);
	}

	public static boolean getFirstInstall(Context con) {
		return SharedUtil.getBoolean(con, Constant.FIRST_INSTALL, false);
	}

	/**
	 * A null bean clears the identity: uid and ukey become empty and the source becomes 0. After
	 * that, getUserInfo returns empty values instead of the previous user.
	 */
	public static void saveUserInfo(Context con, LoginInfo bean) {
		if (bean != null) {
			SharedUtil.putString(con, Constant.UID, bean.getUid());
			SharedUtil.putString(con, Constant.UKEY, bean.getUkey());
			// JsToJava sets this source to 1 before saving a web login; a cleared session stores
			// 0.
			SharedUtil.putInt(con, Constant.USER_FROM, bean.getuFrom());// 来自金生宝还是微财富
		} else {
			SharedUtil.putString(con, Constant.UID, "");
			SharedUtil.putString(con, Constant.UKEY, "");
			SharedUtil.putInt(con, Constant.USER_FROM, 0);
		}
	}

	/**
	 * Reads the three identity keys into a fresh object on every call. Changes to the returned
	 * object are not persisted unless it is passed back to saveUserInfo.
	 */
	public static LoginInfo getUserInfo(Context context) {
		LoginInfo bean = new LoginInfo();
		bean.setUid(SharedUtil.getString(context, Constant.UID));
		bean.setUkey(SharedUtil.getString(context, Constant.UKEY));
		bean.setuFrom(SharedUtil.getInt(context, Constant.USER_FROM));
		return bean;
	}

	public static void saveUserName(Context con, String tel) {
		SharedUtil.putString(con, Constant.USERNAME, tel);
	}

	public static String getUserName(Context con) {
		return SharedUtil.getString(con, Constant.USERNAME);
	}

	public static void saveCurrentGoldPrice(Context con, String price) {
		SharedUtil.putString(con, Constant.CURRENTGOLDPRICE, price);
	}

	public static String getCurrentGoldPrice(Context con) {
		return SharedUtil.getString(con, Constant.CURRENTGOLDPRICE);
	}

	public static void saveSug(Context con, boolean isYou) {
		SharedUtil.putBoolean(con, Constant.SUGTTION, isYou);
	}

	public static boolean getSug(Context con) {
		// This is the only boolean here that defaults to true, so an unset value reads as enabled.
		return SharedUtil.getBoolean(con, Constant.SUGTTION, true);
	}

	public static void saveWeiCaiFuInfo(Context con, String weicaifuinfo) {
		SharedUtil.putString(con, Constant.WEICAIFU_INFO, "抱歉，金生宝暂不支持微财富用户进行交易操作，敬请期待");
	}

	public static String getWeiCaiFuInfo(Context con) {
		return SharedUtil.getString(con, Constant.WEICAIFU_INFO);
	}

	// 通过sharePreferences默认未登录
	public static void updateLoginStatus(Context context, boolean isLogin) {
		// JsToJava sets this to true after a web login; the false default means an unset value
		// reads as logged out.
		SharedUtil.putBoolean(context, Constant.ISLOGIN, isLogin);
	}

	public static boolean getLoginStatus(Context context) {
		return SharedUtil.getBoolean(context, Constant.ISLOGIN, false);
	}

	// 更新个人信息页面标记
	public static void upateRefreshMeFlag(Context context, boolean is) {
		// JsToJava sets this to true on login so the profile screen knows to reload; nothing in
		// this class resets it.
		SharedUtil.putBoolean(context, Constant.ISFRESH_MEFLAG, is);
	}

	public static boolean isRefreshMeFlag(Context context) {
		return SharedUtil.getBoolean(context, Constant.ISFRESH_MEFLAG, false);
	}

	// 更新首页总金额更新标记
	public static void upateRefresTotalFlag(Context context, boolean is) {
		// Also set to true on login, in the same way, so the home total gets reloaded.
		SharedUtil.putBoolean(context, Constant.ISFRESH_TOTALFLAG, is);
	}

	public static boolean isRefreshTotalFlag(Context context) {
		return SharedUtil.getBoolean(context, Constant.ISFRESH_TOTALFLAG, false);
	}

	// table高度
	public static void saveTableHeight(Context context, int height) {
		// Stored as a plain int; a missing key returns SharedUtil's int default, not a measured
		// height.
		SharedUtil.putInt(context, Constant.TABLE_HEIGHT, height);
	}

	public static int getTableHeight(Context context) {
		return SharedUtil.getInt(context, Constant.TABLE_HEIGHT);
	}
	
	public static void saveTitleleHeight(Context context, int height) {
		SharedUtil.putInt(context, Constant.TITLE_HEIGHT, height);
	}

	public static int getTitleHeight(Context context) {
		return SharedUtil.getInt(context, Constant.TITLE_HEIGHT);
	}

	public static void saveHotData(Context con, String json) {
		// The hot, banner, price, slip and product payloads are kept as raw JSON strings for later
		// parsing; nothing here validates them.
		SharedUtil.putString(con, Constant.HOT_DATA, json);
	}

	public static String getHotData(Context con) {
		return SharedUtil.getString(con, Constant.HOT_DATA);
	}

	public static void saveHotBannerData(Context con, String json) {
		SharedUtil.putString(con, Constant.HOT_BANNERDATA, json);
	}

	public static String getHotBannerData(Context con) {
		return SharedUtil.getString(con, Constant.HOT_BANNERDATA);
	}

	public static void saveHotGoldPrice(Context con, String json) {
		SharedUtil.putString(con, Constant.HOT_GOLDPRICE, json);
	}

	public static String getHotGoldPrice(Context con) {
		return SharedUtil.getString(con, Constant.HOT_GOLDPRICE);
	}

	public static void saveHotSlipData(Context con, String json) {
		SharedUtil.putString(con, Constant.HOT_SLIPDATA, json);
	}

	public static String getHotSlipData(Context con) {
		return SharedUtil.getString(con, Constant.HOT_SLIPDATA);
	}

	public static void saveProductData(Context con, String json) {
		SharedUtil.putString(con, Constant.PRODUCT_DATA, json);
	}

	public static String getProductData(Context con) {
		return SharedUtil.getString(con, Constant.PRODUCT_DATA);
	}

	public static void saveSimpleProduct(Context context, String key,
			String value) {
		// The key comes from the caller and shares one store with the Constant keys above, so a
		// matching key replaces that value.
		SharedUtil.putString(context, key, value);
	}

	public static String getSimpleProduct(Context context, String key) {
		return SharedUtil.getString(context, key);
	}

	public static void saveUserInfo_JSONString(Context context, String user) {
		// Holds a whole serialized user, separate from the uid and ukey keys that saveUserInfo
		// writes; this class does not keep the two in step.
		SharedUtil.putString(context, Constant.USER_INFO, user);
	}

	public static String getUserInfo_JSONString(Context context) {
		return SharedUtil.getString(context, Constant.USER_INFO);
	}

}
