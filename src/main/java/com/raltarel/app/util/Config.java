/*
 * Holds the app's server endpoints as string constants. Most are URL followed directly by a path
 * or query suffix, so moving to another server means changing URL alone; entries written as full
 * literals stay fixed. Each is a public static final String built only from constants. The
 * compiler therefore folds each into a literal and copies it into every class that reads it, so
 * those classes must be recompiled after a value changes. There are no methods and no state beyond
 * these constants.
 */
package com.raltarel.app.util;

public class Config {
    //正式站
    public static final String URL = "https://login.goldapp.example/";
    /**
     * Derived constants join URL and their suffix with nothing added between. Suffixes take one of
     * two forms: a path segment, as here, or a query whose s parameter names the action, as in
     * FIAL_REASON.
     */
    public static final String REG_GETDEVICETOKEN = URL + "/user-getToken";
    public static final String FIAL_REASON = URL + "/?s=api-someerror";    //请求接口失败的原因
    //**********登陆接口
    public static final String LOGIN = URL + "/api-applogin";         //登陆_获取用户信息
    /**
     * Differs from LOGIN only in the action segment: syslogin against applogin.
     */
    public static final String SYSLOGIN = URL + "/api-syslogin";
    //注销接口
    public static final String LOG_OUT = URL + "/account-logout";         //注销接口

    //获取图形code
    public static final String REG_IMAGEVALIDATE = URL + "/user-captcha";
    public static final String REG_GETSMS = URL + "/user-getVerifyCode";
    public static final String REG_GETSMS2 = URL + "/user-register";
    public static final String HOT_PRO = URL + "/?s=object-specObj";   //广告下方热销推荐接口
    public static final String MORE_BINNER = URL + "/?s=object-moreads";      //更多广告轮播图接口
    public static final String GET_GOLDPRICE = URL + "/api-getgold";     //实时金价接口
    //得到今日金价
    public static final String TODAY_GOLDPRICE = URL + "?s=api-goldavg-type-1mjsb";
    //得到七日金价
    public static final String SEVEN_GOLDPRICE = URL + "?s=api-goldavg-type-7d";
    //得到三十天月金价
    public static final String THREETY_GOLDPRICE = URL + "?s=api-goldavg-type-30d";
    public static final String SY_FROM = URL + "/?s=api-yesGoldDetail";
    public static final String GOLD_DETAILS = URL + "/?s=api-goldenDetails";
    public static final String GOLDPRICE_REMIND = URL + "/?s=api-priceTip";
    public static final String CUSTOM_LINE = URL + "/?s=object-siteset";    //首页自定义菜单栏
    public static final String MY_GOLD = URL + "/?s=user-mygold";     //交易接口
    public static final String ISCLOSE = URL + "/?s=api-isClose";
    //me页面的请求
    public static final String GOLD_WALLET = URL + "/wap-award";
    /**
     * Each name ending in TIYANJIN pairs with the same name without that suffix and points at a
     * path starting with simulation- or Simulation-, as this one does against GET_TRADEDATE below.
     */
    public static final String GET_TRADEDATE_TIYANJIN = URL + "/simulation-trade-getTradeDate";
    public static final String GET_TRADEDATE = URL + "/?s=api-getTradeDate"; //交易日调取接口，每天调取一次

    public static final String IMAGE_ALLGAINS = URL + "/wap-award-earnlist";
    public static final String IMAGE_QUESTION = URL + "/mhelp-helpForPacket";
    public static final String JIUGONGGE_LAYOUT = URL + "/?s=api4-tools-sudoku";
    //宝贝码
    public static final String RECEIVE_GOLD = URL + "/?s=api-usecode";
    //宝贝码动画规则
    public static final String AWARD_HAVE = URL + "/inv-waprule.html";
    /**
     * Shares AWARD_HAVE's page path; only the status=no query differs.
     */
    public static final String AWARD_NO = URL + "/inv-waprule.html?status=no";
    public static final String REVICE_BALANCE = URL + "/?s=recharge-balance";
    public static final String GAINFORMONEYBOX = URL + "/?s=recharge-potlist";
    public static final String REVICE_GLOD_ED = URL + "/?s=code-myinvidcode";
    public static final String REVICE_GLOD_ING = URL + "/?s=code-myexcode";
    /**
     * Some segments start capitalised (Api4-, Simulation-) and others in lower case; each string
     * is sent exactly as written.
     */
    public static final String EXTRACTION_WITHDRAW = URL + "/Api4-Extraction-withdraw";   //提金接口
    /**
     * Holds the same string as VFOUR_ORDER_DETAIL, but they are separate constants, so editing one
     * leaves the other unchanged.
     */
    public static final String EXTRACTION_ORDER_DETAIL = URL + "/api4-order-detail";
    public static final String EXTRACTION_PAY = URL + "/Api4-Extraction-pay";
    public static final String INVITE_MYSITE = URL + "/?s=inv-my";
    public static final String INVITE_RESULTLIST = URL + "/?s=inv-invlist";
    public static final String SELL_TIME = URL + "/?s=api-arrivalTime";  //提前赎回和到账时间接口
    //订单详情
    public static final String ORDER_DETAIL = URL + "/?s=web-orderInfo";  //订单详情接口(卖金、提金界面跳转到订单详情页面)
    public static final String GET_FREE = URL + "/?s=api-getFee";
    public static final String SELL_GOLD = URL + "/api-sellgold";         //卖金接口
    /**
     * Carries a fixed appfrom=android parameter beside s in its query.
     */
    public static final String WCF_LOGIN = URL + "/?s=login-auth&appfrom=android";
    public static final String FORCED_UPDATE = URL + "/api4-tools-foreceupdate";
    public static final String MY_TOTALGOLD = URL + "/api4-user-mytrade";
    public static final String VFOUR_PROLIST = URL + "/api4-object-objlist";  //我的精选精品
    public static final String VFOUR_SIMPLE_PROLIST = URL + "/api4-object-allObjList";
    public static final String HOTSELLFRAGMENT_BANNER = URL + "/api4-tools-getIndexBanner";
    public static final String GET_BUYGOLD_URL = URL + "/?s=object-getProtocol";
    public static final String MY_OBJTRADE_V4 = URL + "/api4-user-objlist";
    public static final String MY_OBJTRADE_SERIES_v4 = URL + "/api4-user-objserlist";//微金产品下的二级列表
    public static final String MY_GOLD_v4_NEW = URL + "/api4-user-myproperty";
    public static final String GET_WITHDRAW_CASH_CARD_LIST = URL + "/?s=recharge-mybanks";
    public static final String CANCLE_BINDCARD = URL + "/?s=api-userUnBinding";


    public static final String WEICAIFU_ERRORINFO = URL + "/?s=api-appautherror";

    public static final String SHOW_PICTUREDIALOG = URL + "/api4-user-pictureAlert";
    public static final String GET_REDPACKAGE__ACTIVITY_URL = URL + "/api4-chuan";
    public static final String RED_CIRCLE = URL + "/api4-visite";

    /**
     * A full literal, not derived from URL, so changing URL leaves it and the other literal
     * entries unchanged.
     */
    public static final String ACTIVITY_URL = "http://s1.goldapp.example/index/app/16-pics-newyear_run3.jpg";
    //预计收益计算
    public static final String SY_SURE = "http://www.goldapp.example/m/app/dearn.html";

    public static final String LIVEGAINPERYEAR = URL + "/api4-object-huoqigainsrates";
    public static final String REDPACKAGE_HOMEPAGE = URL + "/api4-redpacket-info";
    public static final String AVAIABLE_REDPACKAGES = URL + "/api4-redpacket-mycanusepacket";
    public static final String BUTTON_SENDREDPACKAGE = URL + "/wap-award-redpacketlist?type=can_send";                //送红包列表
    public static final String BUTTON_RECEIVEREDPACKAGE = URL + "/wap-award-redpacketlist?type=can_use";          //领取(领取已经收到的红包所需接口)
    /**
     * Holds the same string as BUTTON_RECEIVEREDPACKAGE. The type query selects the list: can_send
     * for BUTTON_SENDREDPACKAGE and can_use for both of these.
     */
    public static final String BUTTON_USEREDPACKAGE = URL + "/wap-award-redpacketlist?type=can_use";
    /**
     * Uses m, c and a query parameters instead of an s action or a path segment.
     */
    public static final String SUBMIT_GOLD_WAY_LIST = URL + "/?m=api4&c=extraction&a=weightinfo";                        //提金方式
    public static final String CLOSE_PIC = "http://www.goldapp.example/Public/Mob/Images/stop_trade_pro1.png";
    //7day收益
    public static final String SEVENDAYGAIN = URL + "/user-getYield";
    /**
     * The four JIGUANG constants share the api4-notify- prefix and differ only in the action:
     * register, unbind, switcher and getswitch.
     */
    public static final String JIGUANG_BIND_URL = URL + "/api4-notify-register";       //极光注册接口
    public static final String JIGUANG_CANCLE_BIND_URL = URL + "/api4-notify-unbind";        //极光断开连接接口
    public static final String JIGUANG_UPDATA_CHECKBUTTON_URL = URL + "/api4-notify-switcher";
    public static final String JIGUANG_GETSWITCHSTATUS_URL = URL + "/api4-notify-getswitch";
    //首页悬浮条
    public static final String YELLOW_SLIP = URL + "/api4-tools-floatlayer";
    //实名认证接口
    public static final String TRUENAME_PASS = URL + "/api-userInfo";
    public static final String TRUE_NAME = URL + "/api-usersave";
    public static final String MY_GOLD_v4 = URL + "/api4-user-mygold";      //目前用该接口请求交易余额里的信息
    public static final String MY_GOLD_v4_NEW_TIYANJIN = URL + "/Simulation-user-myProperty";
    public static final String FRAGMENT_CHECKIN = URL + "/?s=recharge-depositList";
    public static final String FRAGMENT_CHECKOUT = URL + "/?s=recharge-withdrawList";
    //绑定银行卡
    public static final String BINDCARD_FAIL_H5 = URL + "/mhelp-changeBank.html";
    public static final String Bind_CARD = URL + "/mob-QuickPay-quickPayAdvance";
    public static final String Bind_CARD_ADVENCE = URL + "/mob-QuickPay-quickPayToSavingPot";
    public static final String HELP_CENTER = "http://www.goldapp.example/Mhelp.html";
    public static final String TIYANJIN_WHETHERJIHUO = URL + "/simulation-user-ifActivated";
    public static final String TIYANJIN_JIHUO = URL + "/simulation-user-activate";
    public static final String TIYANJIN_WHETHERHAVE = URL + "/mob-activity-simulation";
    public static final String TIYANJIN_SHARE = URL + "/wap-register-regexpgold.html?jsbfrom=tiyanjin";
    /**
     * BANKLIST_LIMIT_BINDCARD and Bind_CARD_LIMITMONEY hold the same path.
     */
    public static final String BANKLIST_LIMIT_BINDCARD = URL + "/mob-Object-bankPayAmountLimit";
    public static final String Bind_CARD_LIMITMONEY = URL + "/mob-Object-bankPayAmountLimit";
    public static final String GET_BANK_LIST = URL + "/Api4-Extraction-withdrawBankList";
    //每天购买要查看的额度
    public static final String BUY_LIMITMONEY = URL + "/?s=object-getObjLimit";
    public static final String UPDATE_GESTURES = URL + "/?s=api-updateGestures";
    public static final String CHECK_XPASSWORD = URL + "/?s=api-checkxpassword";
    public static final String SET_XPASSWORD = URL + "/?s=user-setXXpasswd";
    public static final String UPDATE_PWD = URL + "/?s=api-updatepassword";
    public static final String UPDATE_LOGIN_BUS_PWD = URL + "?s=user-findPassword";
    /**
     * BRITH_GOLDLIST and GOLD_DETAILS hold the same query string.
     */
    public static final String BRITH_GOLDLIST = URL + "/?s=api-goldenDetails";
    /**
     * The protocol pages share one path and differ only in the con query value; SERVICE_PROTOCOL
     * has none.
     */
    public static final String SERVICE_PROTOCOL_jbl = "http://www.goldapp.example/mhelp-protocol.html?con=jbl";
    public static final String SERVICE_PROTOCOL_jdl = "http://www.goldapp.example/mhelp-protocol.html?con=jdl";
    public static final String SERVICE_PROTOCOL = "http://www.goldapp.example/mhelp-protocol.html";
    public static final String BANKLIST_LIMIT = URL + "/?s=object-bankList";
    //---------体验金接口--------
    public static final String VFOUR_GOLD = URL + "/api4-buy-gold";
    public static final String VFOUR_GOLD_TIYANJIN = URL + "/Simulation-trade-buy";
    public static final String VFOUR_ORDER_DETAIL = URL + "/api4-order-detail";
    public static final String VFOUR_ORDER_DETAIL_TIYANJIN = URL + "/Simulation-order-detail";
    public static final String SEND_CODE = URL + "/recharge-sendcode";
    /**
     * Here con carries a page file name (register.html, hq.html, dq.html) instead of the short
     * codes used by SERVICE_PROTOCOL_jbl and SERVICE_PROTOCOL_jdl.
     */
    public static final String SERVICE_PROTOCOL_1 = "http://www.goldapp.example/mhelp-protocol.html?con=register.html";
    public static final String SERVICE_PROTOCOL_2 = "http://www.goldapp.example/mhelp-protocol.html?con=hq.html";
    public static final String SERVICE_PROTOCOL_3 = "http://www.goldapp.example/mhelp-protocol.html?con=dq.html";
    public static final String SWITCHOUTSUCCESS = URL + "/recharge-withdrawReturn";
    public static final String MESSAGE_CENTER = URL + "/?s=api-getPromotionsList";
    public static final String GET_WITHDRAW_CASH_CARD_BANK_LIST = URL + "/?s=recharge-withdrawBank";
    public static final String SUBMIT_RECHARGE = URL + "/recharge-deposit";
    public static final String BUTTON_MYRANKING = URL + "/wap-award-toplist";
    public static final String SUBMIT_RECHARGE_WITHDRAW = URL + "/recharge-withdraw";
    public static final String ADD_WITHDRAW_CARD = URL + "/recharge-addbank";
    public static final String SUBMITGOLD_STEP_ONE = URL + "/?s=extraction-withdraw";
    public static final String BUY_GOLD_ADVANCE = URL + "/?s=buy-goldAdvance";
    public static final String GET_FREE_TIYANJIN = URL + "/simulation-trade-getFee";             //体验金卖金手续费
    //单品详情
    public static final String SINGLE_PRODETAIL = URL + "/?s=object-objDetail";
    public static final String GOLD_DETAILS_TIYANJIN = URL + "/Simulation-user-historyGoldDetail";
    //体验金单品详情
    public static final String SINGLE_PRODETAIL_TIYANJIN = URL + "/Simulation-object-objectContent";
    public static final String MY_TOTALGOLD_TIYANJIN = URL + "/Simulation-user-mytrade"; //体验金购物车详情
    public static final String MY_OBJTRADE_V4_TIYANJIN = URL + "/Simulation-user-objlist";//体验金交易列表详情
    public static final String SELL_GOLD_TIYANJIN = URL + "/Simulation-trade-sell";    //体验金卖出接口

    /**
     * These four are also full literals outside URL: three pages under one shared directory, with
     * SY_SURE in the same one, and one image.
     */
    public static final String QG_DETAIL = "http://www.goldapp.example/m/app/limite.html";  //限购区详情页面视图
    public static final String MONEY_BOX_INTEREST_INFO = "http://www.goldapp.example/m/app/gaininfo.html";
    public static final String TRANS_TO_BANK_LIMIT = "http://www.goldapp.example/m/app/banklimit.html";
    public static final String DEFAULT_QRCODE = "http://s2.goldapp.example/img/invdown.png";
    /**
     * Derived from URL like SWITCHOUTSUCCESS, as a recharge- path segment rather than an s query.
     */
    public static final String GET_RECHARGE_TIME = URL + "/recharge-rechargeReturn";


}
