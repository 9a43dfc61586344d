/*
 * Shows the detail screen for the product named by the obj_id extra and controls the path into
 * buying it. On creation it renders any cached detail JSON for that id and starts a gold-price
 * request. getData then fetches fresh detail, caches the raw response and re-renders through
 * setData; both paths store the parsed result in newInfo. Click handlers read newInfo and the
 * fetched price to open help pages, a product-detail screen, feedback or a return calculator.
 * goBuy checks connectivity, login and the user's server-side verification and password state
 * before opening the buy screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.ProDetailInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.DateUtil;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.CounterDialogDingqiV4;
import com.raltarel.app.widget.CounterDialogV4;
import com.umeng.analytics.MobclickAgent;

public class ProDetailTiYanJinActivity extends BaseActivity {
    private String bandCard = "true";
    @ViewInject(id = R.id.tv_NLH)
    TextView tvNLH;
    @ViewInject(id = R.id.tv_diliDetail)
    TextView tvDiliDetail;
    @ViewInject(id = R.id.rl_introduce, click = "click")
    RelativeLayout rlTroduce;

    @ViewInject(id = R.id.view_proDetail)
    View viewProDetail;
    @ViewInject(id = R.id.ll_container)
    LinearLayout llContainer;
    @ViewInject(id = R.id.rl_proDetail, click = "click")
    RelativeLayout proDetail;
    @ViewInject(id = R.id.tv_issue)
    TextView issue;
    @ViewInject(id = R.id.tv_detail_percent)
    TextView percent;
    @ViewInject(id = R.id.tv_detail_percentTwo)
    TextView percentTwo;
    @ViewInject(id = R.id.tv_risk)
    TextView risk;
    @ViewInject(id = R.id.tv_shop)
    TextView shop;


    @ViewInject(id = R.id.tv_startBuyName)
    TextView tvStartBuyName;

    @ViewInject(id = R.id.ll_giftName)
    LinearLayout llGiftName;
    @ViewInject(id = R.id.tv_giftName)
    TextView tvGiftName;
    @ViewInject(id = R.id.iv_giftImage)
    ImageView ivGiftImage;

    @ViewInject(id = R.id.tv_count)
    TextView countMoney;
    /**
     * Latest parsed detail, from the cache or the network. It is null until one parses, so the
     * calculator, detail, introduce and buy paths check for null before using it.
     */
    ProDetailInfo newInfo;
    @ViewInject(id = R.id.bt_buy, click = "click")
    Button btBuy;

    /**
     * Product id from the launching intent; it keys both the detail request and the local cache
     * entry.
     */
    String objId;
    /**
     * Balance string from the intent, passed on unchanged to the buy screen.
     */
    String balance;
    /**
     * Product type from the intent; the calculator picks its dialog by comparing it with "1".
     */
    private String obj_type;
    /**
     * Gold buy price from the gold-price request. It stays 0.0 until that request succeeds, so a
     * calculator opened earlier receives 0.0.
     */
    public double price;

    @ViewInject(id = R.id.iv_count, click = "click")
    ImageView ivCount;

    @ViewInject(id = R.id.rl_goStartTime, click = "click")
    RelativeLayout llGoStartTime;
    private int isLive;
    @ViewInject(id = R.id.tv_SYGaims)
    TextView tvSYGaims;


    @ViewInject(id = R.id.rl_QG, click = "click")
    RelativeLayout rlQG;

    private VFourListInfo proInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.pro_detail_old);
        // Replaces the base class's progressDialog; goBuy later replaces it again with a
        // user-check dialog.
        progressDialog = CommonUtil.createLoadingDialog(this, "正在加载详情");
        ActivityManager.addActivity(this);
        // The extras are read before getLocalData, because the cache lookup needs objId.
        objId = this.getIntent().getStringExtra("obj_id");
        balance = this.getIntent().getStringExtra("balance");
        obj_type = this.getIntent().getStringExtra("obj_type");
        tvTitle.setText("产品名称");
        llContainer.addView(view);
        // Cached detail is rendered first so the screen has content while getData's request is
        // pending; the later response overwrites newInfo and the views.
        getLocalData();
        reStartGetGoldPrice();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("咨询");
    }

    private void reStartGetGoldPrice() {
        AjaxParams p = new AjaxParams();
        AfinalNetTask.getDataByPost(this, "https://login.service.example//api-getgold", p, new HttpCallBack() {
            @Override
            public void onSuccess(String arg0) {
                // Only a response with code 1 that also passes checkedResults updates price; any
                // other response leaves the previous value.
                if (JsonUtil.getCode(arg0) == 1) {
                    if (JsonUtil.checkedResults(ProDetailTiYanJinActivity.this, arg0)) {
                        GoldPriceInfo g = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailTiYanJinActivity.this, arg0),
                                GoldPriceInfo.class);
                        price = StrUtil.strToDouble(g.getBuy());
                    }
                }
            }

        }, null, true);
    }

    /**
     * 产品详情
     */
    final void setData(final ProDetailInfo newInfo) {
        // Renders one detail object into the views. The id "300001" gets a cyan style, the "随时买卖"
        // badge and isLive 0. Every other id gets an orange style, the term in the badge, the
        // surplus text and isLive 1. The parameter shadows the field, and the gift-row listener
        // captures this parameter.
        tvTitle.setText(newInfo.getName());
        if ("300001".equals(newInfo.getObj_id())) {
            tvNLH.setText("七日年化黄金收益");
            percent.setTextColor(getResources().getColor(R.color.cyan));
            percentTwo.setTextColor(getResources().getColor(R.color.cyan));
            issue.setBackgroundResource(R.drawable.pro_cyan_right_shape);
            issue.setText("随时买卖");
            isLive = 0;
        } else {
            percent.setTextColor(getResources().getColor(R.color.orange));
            percentTwo.setTextColor(getResources().getColor(R.color.orange));
            issue.setBackgroundResource(R.drawable.pro_orange_right_shape);
            issue.setText("期限" + newInfo.getO_limit_term());
            isLive = 1;
            // Surplus text is replaced only when non-empty, so an empty value keeps whatever the
            // view already shows.
            if (!TextUtils.isEmpty(newInfo.getSurplus())) {
                String subSurplus = StrUtil.subDotNum(newInfo.getSurplus(), 4);
                tvSYGaims.setText(subSurplus);
            }
        }
        tvDiliDetail.setVisibility(View.VISIBLE);
        tvDiliDetail.setText("金生宝-黄金版“余额宝”，克数金价双收益");
        // The button has three states. With status "1" and isTimeBS true for the publish and
        // server times, it is disabled and shows the publish time as "yyyy年MM月dd日 HH:mm" followed
        // by " 发售". With status "1" otherwise, it is enabled as "买 金". Any other status disables
        // it and shows the server's o_status text on a gray background.
        if ("1".equals(newInfo.getStatus())) {// 判断是否可以立即购买
            if (DateUtil.isTimeBS(newInfo.getPublish_time(), newInfo.getServer_time())) {
                btBuy.setEnabled(false);
                String publish_time = newInfo.getPublish_time();
                String Time = DateUtil.getStringByFormat(publish_time,
                        "yyyy年MM月dd日 HH:mm");
                btBuy.setText(Time + " 发售");
                btBuy.setTextSize(18);
                btBuy.setTextColor(getResources().getColor(R.color.orange));
                btBuy.setBackgroundResource(R.drawable.prolist_selector);
            } else {
                btBuy.setEnabled(true);
                btBuy.setText("买 金");
                btBuy.setBackgroundResource(R.drawable.bt_selector);
            }
        } else {
            btBuy.setEnabled(false);
            btBuy.setText(newInfo.getO_status());
            btBuy.setBackgroundResource(R.drawable.bt_gray_two_shape);
        }
        percent.setText(newInfo.getExcept_rate());

        // A null risk leaves the previous text; trim runs only on non-null values.
        if (newInfo.getRisk() != null) {
            risk.setText(newInfo.getRisk().trim());
        }
        tvStartBuyName.setText(newInfo.getLimit_mess());
        countMoney.setText(newInfo.getLimit_low_mess());

        // A null obj_type skips both the gift row and the interest description below.
        if (newInfo.getObj_type() != null) {
            // Types "0" and "2" show a clickable gift row only when extension_name is non-empty,
            // and hide both name and image otherwise. Every other type sets the name text, even if
            // empty, and hides only the image.
            if (newInfo.getObj_type().equals("0")
                    || newInfo.getObj_type().equals("2")) {
                if (!TextUtils.isEmpty(newInfo.getExtension_name())) {
                    tvGiftName.setText(newInfo.getExtension_name());
                    llGiftName.setVisibility(View.VISIBLE);

                    llGiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Each tap records the analytics event before opening the page.
                            MobclickAgent.onEvent(ProDetailTiYanJinActivity.this, "46703");
                            MyApplication.onEvent(ProDetailTiYanJinActivity.this, "体验金产品详情", "运营");
                            // Opens the help screen with from "proDetail" and the product's
                            // extension_url.
                            Bundle b = new Bundle();
                            b.putString("from", "proDetail");
                            b.putString("url", newInfo.getExtension_url());
                            startActivity(HelpCenterActivity.class, b, true);
                        }
                    });
                } else {
                    tvGiftName.setVisibility(View.INVISIBLE);
                    ivGiftImage.setVisibility(View.INVISIBLE);
                }
            } else {
                tvGiftName.setText(newInfo.getExtension_name());
                ivGiftImage.setVisibility(View.INVISIBLE);
            }
            // 利好提示
            if (newInfo.getInterest_desc() != null) {
                shop.setText(newInfo.getInterest_desc().trim());
            }
        }
    }

    /**
     * 发送请求
     */
    @Override
    protected void getData() {
        // Without connectivity only a toast is shown and no request is made; cached content from
        // getLocalData stays on screen.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
        } else {
            AjaxParams params = new AjaxParams();
            params.put("obj_id", objId);
            AfinalNetTask.getDataByPost(this, "https://login.service.example//Simulation-object-objectContent", params, new HttpCallBack() {
                @Override
                public void onSuccess(String arg0) {
                    if (JsonUtil.getCode(arg0) == 1) {
                        if (JsonUtil.checkedResults(ProDetailTiYanJinActivity.this, arg0)) {
                            // The raw response, not the extracted results, is cached under objId.
                            // parseData therefore runs getResults on it exactly as this callback
                            // does.
                            ExpandShareUtil.saveSimpleProduct(ProDetailTiYanJinActivity.this, objId, arg0);
                            ProDetailInfo proInfoNew = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailTiYanJinActivity.this, arg0),
                                    ProDetailInfo.class);
                            newInfo = proInfoNew;
                            setData(proInfoNew);
                        } else {
                            ToastUtil.showToast(ProDetailTiYanJinActivity.this, getString(R.string.notget_data));
                        }
                    } else {
                        ToastUtil.showToast(context, "come here!");
                    }
                }
            }, null, true);
        }
    }

    private void getLocalData() {
        // Reads the cache entry twice; a null entry means nothing is cached and nothing is
        // rendered.
        if (ExpandShareUtil.getSimpleProduct(this, objId) != null) {
            parseData(ExpandShareUtil.getSimpleProduct(this, objId));
        }
    }

    private void parseData(String data) {
        ProDetailInfo proInfoNew = JsonUtil.jsonToObject(JsonUtil.getResults(this, data),
                ProDetailInfo.class);
        // A failed parse leaves newInfo and the views unchanged.
        if (proInfoNew != null) {
            newInfo = proInfoNew;
            setData(proInfoNew);
        }
    }

    @Override
    public void click(View v) {
        // One Bundle is shared by every case; each case fills only the keys its target screen
        // reads.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.iv_count:// 计算器
                MobclickAgent.onEvent(this, "46707");
                MyApplication.onEvent(this, "体验金产品详情", "计算器");
                // The calculator, detail and introduce cases need newInfo and do nothing until a
                // detail has loaded; the analytics events above them still fire.
                if (newInfo == null) {
                    break;
                }
                // Type "1" gets the term-range calculator, built with limit_term as minimum and
                // o_limit_term as maximum. Other types get the calculator built from gain100. Both
                // receive except_rate and the current price.
                if (obj_type.equals("1")) {
                    String oMinTerm = newInfo.getLimit_term().trim();
                    String oMaxTerm = newInfo.getO_limit_term().trim();
                    final CounterDialogDingqiV4 dialog = new CounterDialogDingqiV4(this, R.style.MyDialog, newInfo.getExcept_rate(), price, oMinTerm,
                            oMaxTerm);
                    // Both dialogs open at the bottom with the shared animation style and close on
                    // an outside touch.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.DialogAnimStyle);
                    dialog.setCanceledOnTouchOutside(true);
                    // The dialog's buy action closes the dialog first, then runs the same goBuy
                    // checks as the buy button.
                    dialog.goToBuyMoney(new DialogSureInter() {
                        @Override
                        public void sure() {
                            dialog.cancel();
                            goBuy();
                        }
                    });
                    dialog.setOkCancleListener(new TransSureInter() {
                        @Override
                        public void sure(String readDay) {
                        }
                    }, new DialogCancleInter() {
                        @Override
                        public void cancle() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    final CounterDialogV4 dialog = new CounterDialogV4(this, R.style.MyDialog, newInfo.getExcept_rate(),
                            newInfo.getGain100(), price);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.DialogAnimStyle);
                    dialog.setCanceledOnTouchOutside(true);
                    // Same flow as the term-range dialog: close first, then run the goBuy checks.
                    dialog.goToBuyMoney(new DialogSureInter() {
                        @Override
                        public void sure() {
                            dialog.cancel();
                            goBuy();
                        }
                    });
                    dialog.setOkCancleListener(new TransSureInter() {
                        @Override
                        public void sure(String readDay) {
                        }
                    }, new DialogCancleInter() {
                        @Override
                        public void cancle() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
                break;
            // Help screens are chosen by the "from" key: "startTime" here, "QG_DETAIL" and
            // "INTRODUCE" below.
            case R.id.rl_goStartTime://收益确认时间
                MobclickAgent.onEvent(this, "46704");
                MyApplication.onEvent(this, "体验金产品详情", "收益确认");
                b.putString("from", "startTime");
                IntentUtil.startActivity(this, HelpCenterActivity.class, b, true);
                break;
            case R.id.rl_proDetail:
                MobclickAgent.onEvent(this, "46706");
                MyApplication.onEvent(this, "体验金产品详情", "产品详细信息");
                if (newInfo == null) {
                    break;
                }
                b.putString("startName", newInfo.getLimit_mess());
                // Passes the whole detail object as a Serializable, along with its limit_mess text
                // as the start name.
                b.putSerializable("detailInfo", newInfo);
                IntentUtil.startActivity(ProDetailTiYanJinActivity.this, ProDetailDeTiYanJinActivity.class, b, true);

                break;
            case R.id.rl_QG:
                MobclickAgent.onEvent(this, "46705");
                MyApplication.onEvent(this, "体验金产品详情", "起购金额");
                b.putString("from", "QG_DETAIL");
                IntentUtil.startActivity(this, HelpCenterActivity.class, b, true);
                break;
            case R.id.rl_introduce://产品介绍
                if (newInfo == null) {
                    break;
                }
                b.putString("from", "INTRODUCE");
                // The introduce page loads the product_url carried in the loaded detail.
                b.putString("url", newInfo.getProduct_url());
                IntentUtil.startActivity(this, HelpCenterActivity.class, b, true);

                break;
            case R.id.bt_buy: // 立即购买
                goBuy();
                break;
            // tv_right is the header button labelled "咨询" in initView.
            case R.id.tv_right:// 咨询
                MobclickAgent.onEvent(this, "46702");
                MyApplication.onEvent(this, "体验金产品详情", "咨询");
                Intent intent = new Intent();
                intent.setClass(ProDetailTiYanJinActivity.this, FeedBack.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 购买逻辑
     */
    final void goBuy() {
        // Checks run in this order: connectivity, then a loaded detail. Users with uFrom 1 then
        // get only a toast with stored text. Everyone else must be logged in, and a user-info
        // request decides the next screen. The analytics events fire before any check.
        MobclickAgent.onEvent(this, "46701");
        MyApplication.onEvent(this, "体验金产品详情", "买金");
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, this.getString(R.string.net_exception));
        } else {
            if (newInfo != null) {
                if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1) {
                    String info = ExpandShareUtil.getWeiCaiFuInfo(this);
                    ToastUtil.showToast(this, info);
                } else {
                    // Created before the login check, so it is replaced even when the user is not
                    // logged in; it is shown only by the request's onStart.
                    progressDialog = CommonUtil.createLoadingDialog(this, "正在检测用户信息");
                    /**
                     * 判断是否登陆
                     */
                    if (ExpandShareUtil.getLoginStatus(this)) {

                        AjaxParams p = new AjaxParams();
                        LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
                        p.put(Constant.UKEY, userInfo.getUkey());
                        p.put(Constant.UID, userInfo.getUid());
                        // Sends the stored ukey and uid. Both onSuccess and onFailure hide the
                        // progress dialog that onStart showed.
                        AfinalNetTask.getDataByPost(this, "https://login.service.example//api-userInfo", p,
                                new HttpCallBack() {
                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        hideProDlg();
                                    }

                                    @Override
                                    public void onStart() {
                                        showProDlg();
                                    }

                                    @Override
                                    public void onSuccess(String arg0) {
                                        // A code other than 1 opens no screen and only hides the
                                        // dialog.
                                        if (JsonUtil.getCode(arg0) == 1) {
                                            UserInfo mInfo = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailTiYanJinActivity.this, arg0),
                                                    UserInfo.class);
                                            // Order matters: an unverified user ("0") goes to
                                            // real-name verification first. Only a verified user
                                            // with an empty-string xxpasswd is sent to set a
                                            // trading password, with request code 0. A null
                                            // xxpasswd does not equal "" and falls through to the
                                            // buy screen.
                                            if ("0".equals(mInfo.getIs_verified())) {
                                                ToastUtil.showToast(ProDetailTiYanJinActivity.this, "您需要通过实名认证才能完成交易。");
                                                IntentUtil.startActivity(ProDetailTiYanJinActivity.this, TrueNameTiYanJin.class, null, true);
                                            } else if ("".equals(mInfo.getXxpasswd())) {
                                                ToastUtil.showToast(ProDetailTiYanJinActivity.this, "请设置交易密码");
                                                IntentUtil.startActivityForResult(ProDetailTiYanJinActivity.this, TrueNameTiYanJinTwo.class, null, true, 0);
                                            } else {
                                                // The buy screen receives the product id, type and
                                                // name from newInfo, plus the balance from the
                                                // launching intent.
                                                Bundle b = new Bundle();
                                                b.putString("obj_id", newInfo.getObj_id());
                                                b.putString("proType", newInfo.getType());
                                                b.putString("proName", newInfo.getName());
                                                b.putString("balance", balance);
                                                IntentUtil.startActivity(ProDetailTiYanJinActivity.this, BuyGoldTiYanJinActivity.class, b, true);
                                            }
                                        }
                                        hideProDlg();
                                    }
                                }, null, true, false, "MeFragment");
                    } else {
                        ToastUtil.showToast(this, getString(R.string.please_login));
                        // Unlogged users see a toast and are sent to the login screen; no request
                        // is made.
                        startActivity(LoginActivity.class, null, true);
                    }
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        // The page name "ProDetailActivity" must match the onPageEnd call in onPause so the
        // analytics library pairs the start and end.
        MobclickAgent.onPageStart("ProDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page span opened in onResume, under the same name.
        MobclickAgent.onPageEnd("ProDetailActivity");
        MobclickAgent.onPause(this);
    }

}
