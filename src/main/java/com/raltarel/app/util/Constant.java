/*
 * Holds app-wide values in static fields: string identifiers, numeric codes, flags and counters
 * that any class reads or writes directly. Only NEED_LOGIN is final, so the rest act as shared
 * global state that any caller can reassign while the process runs.
 */
package com.raltarel.app.util;

/**
 * 
 * @des 系统常量 
 *
 */
public class Constant {

	/**
	 * As a static final int set to a literal, this value is inlined into the classes that use it
	 * when they compile, so those classes must be recompiled if it changes.
	 */
	public static final int NEED_LOGIN = 21;

	/**
	 * These strings are not final, so one assignment anywhere changes the value every later reader
	 * sees.
	 */
	public static String SHARED_PATH = "app_share";
	public static String LOADER_PATH = "jinceimage/imagecache";
	public static String UID = "uid";
	public static String UKEY = "ukey";
	public static String USER_FROM = "userFrom";
	public static String USERNAME = "userName";
	public static String CURRENTGOLDPRICE = "currentGoldPrice";
    public static String SUGTTION = "sug";
    public static String ISLOGIN = "isLogin";
    public static String ISFRESH_MEFLAG = "isFreshMe";
	public static String ISFRESH_TOTALFLAG = "isTotal";
	public static String TABLE_HEIGHT = "tableHeight";
	public static String TITLE_HEIGHT = "titleHeight";
	public static String ISRESTURE_FLAG = "setResture";

    public static String WEICAIFU_INFO ="weierror";
	public static String CLOSE_ACTIVITY ="closeActivity";
	public static String CLOSE_ACTIVITY_BANDCARD ="closeActivity_Bandcard";
	public static String CLOSE_ACTIVITY_PAYSUCCESS ="closeActivity_paySuccess";
	public static String CLOSE_ACTIVITY_REGISTER_TIYANJIN = "closeActivity_Register";
	public static String FIRST_JIHUO_TIYANJIN ="fristJiHuoTiYanJin";
	public static String HOTSELL_NEW_USER ="hotSellNewUser";
	public static String FIRST_RED_PACKAGE ="fristRedPackage";
	public static String SHOW_GES ="showGes";
	public static String FIRST_ENTER ="fristEnter";
	public static String FIRST_BIRTHGOLD ="fristBirthGold";

    public static boolean INDEX_OPEN = false;
	public static String FIRST_INSTALL = "fristInstall";
    public static String HOT_DATA = "hotData";
    public static String HOT_BANNERDATA = "hotBannerData";
    public static String HOT_GOLDPRICE = "hotGoldPrice";
    public static String HOT_SLIPDATA = "hotSlipData";
    public static String USER_INFO = "userInfo";
    public static String PRODUCT_DATA = "productData";

	//推送数据
    public static String NOTIFY_TYPE;
    public static String OBJ_ID;
	public static String PUSH_URL;
	public static String ORDER_ID;

	public static boolean TIMESHIW_GES = false;

	public static String DEFAULT_SHAREDURL = "http://www.gold-app.example/download/isbs.html";
	/**
	 * PAY_METHOD 1 and SELL_METHOD 2 tell the two cases apart only while their values stay
	 * different.
	 */
	public static int PAY_METHOD = 1;
	public static int SELL_METHOD = 2;

    /** 是否是第一次安装 */
	public static boolean  FIRSTINSTALL = true;

	public static boolean SYSTEM_LOGINFLAG = false;

	/** 定义最后点击的item*/
	public static int LASTCLICKITEM = 0;
    public static boolean isRun;
    /** 按了 Home 键 */
    public static boolean isHome;

    /** 接口返回码：操作失败 */
    public static int FAILED = -1;

    /** 刷新我的黄金*/
	public static int goldWalletCount = 0;
	/**
	 * Like goldWalletCount, this starts at 0, and as an int it would wrap to a negative value past
	 * Integer.MAX_VALUE.
	 */
	public static int exchangeCodeCount = 0;

    /** 友盟打点*/
    public static int YOUMENG_TAG = 1;
    public static String CLOSE_RECHARGE_ACTIVITY ="closeRechageActivity";

    /**
     * These three tags all default to 0, so they cannot be told apart until they are assigned.
     */
    public static int DRAWCHART_TAG_TODAY;
	public static int DRAWCHART_TAG_SEVEN;
	public static int DRAWCHART_TAG_THIRTY;

	/**
	 * homeTime defaults to 0 until it is assigned.
	 */
	public static int homeTime;
}
