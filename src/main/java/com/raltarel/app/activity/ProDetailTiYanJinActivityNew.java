/*
 * Shows one product's detail screen and routes its actions. initView reads the product id and
 * balance from the launching intent, renders any detail JSON cached for that id, and requests the
 * gold price, whose buy value is kept in price for the calculator. getData posts the id, caches
 * the raw response under it and re-renders. Both paths store the parsed object in newInfo and pass
 * it to setData, which sets the buy button, labels and gift row, then rebuilds the pager. click
 * dispatches on view id, and several cases read newInfo. The buy case checks connectivity, account
 * source and login, then fetches user info to choose among real-name verification, trade-password
 * setup and the purchase screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.raltarel.app.adapter.ViewPagerAdapter;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.ProDetailInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.interfaces.ViewPaperPosition1ClickInter;
import com.raltarel.app.interfaces.ViewPaperPosition2ClickInter;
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
import com.raltarel.app.widget.CounterDialogV4;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情页面(新)
 */
public class ProDetailTiYanJinActivityNew extends BaseActivity {
    /**
     * The click attribute on this and the other injected views routes taps to click(View), which
     * switches on the view id.
     */
    @ViewInject(id = R.id.bt_buy, click = "click")
    Button btBuy;
    @ViewInject(id = R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(id = R.id.iv_giftImage)
    ImageView ivGiftImage;
    @ViewInject(id = R.id.ll_container)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_diliDetail)
    TextView tvDiliDetail;
    @ViewInject(id = R.id.tv_risk)
    TextView risk;//当前风险等级
    @ViewInject(id = R.id.tv_shop)
    TextView shop;//供货方
    @ViewInject(id = R.id.tv_startBuyName)
    TextView tvStartBuyName;
    @ViewInject(id = R.id.tv_count)
    TextView countMoney;//起购金额
    @ViewInject(id = R.id.rl_QG, click = "click")
    RelativeLayout rlQG;
    @ViewInject(id = R.id.rl_goStartTime, click = "click")
    RelativeLayout llGoStartTime;
    @ViewInject(id = R.id.rl_proDetail, click = "click")
    RelativeLayout proDetail;//产品卖点
    @ViewInject(id = R.id.iv_count, click = "click")
    ImageView ivCount;
    @ViewInject(id = R.id.rl_introduce, click = "click")
    RelativeLayout rlTroduce;//产品介绍
    private VFourListInfo proInfo;//发来的信息
    /**
     * Latest parsed detail, from the cache or the network; null until one parses, and the
     * calculator, buy and detail cases check it before use.
     */
    ProDetailInfo newInfo;
    private JSONArray mJsonArray;
    private int index;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Buy price from the gold-price response; it stays 0.0 until that request succeeds, and the
     * calculator receives whatever value it holds when opened.
     */
    public double price;//小黄金价格
    @ViewInject(id = R.id.view_proDetail)
    View viewProDetail;
    private String bandCard = "true";
    @ViewInject(id = R.id.tv_giftName)
    TextView tvGiftName;
    /**
     * Passed unchanged from the launching intent to the purchase screen.
     */
    String balance;//余额
    @ViewInject(id = R.id.ll_giftName)
    LinearLayout llGiftName;
    /**
     * Key for both the local cache lookup and the detail request, so both refer to the same
     * product.
     */
    String objId;
    private int isLive;

    @Override
    protected void initView() {
        setContentView(R.layout.pro_detail_new);
        progressDialog = CommonUtil.createLoadingDialog(ProDetailTiYanJinActivityNew.this, "正在加载详情");
        ActivityManager.addActivity(this);
        proInfo = (VFourListInfo) getIntent().getSerializableExtra("proInfo");
        objId = getIntent().getStringExtra("obj_id");
        balance = getIntent().getStringExtra("balance");
        tvTitle.setText("产品名称");
        llContainer.addView(view);
        // Runs after objId is read because the cache is keyed by it; a cached copy fills the
        // screen before any network reply.
        getLocalData();//获取本地详情
        reStartGetGoldPrice();//获取最新黄金价格小黄金
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("咨询");
    }

    /**
     * Rebuilt on every setData call, so each render replaces the adapter and its listeners.
     */
    private void setupViews() {
        mJsonArray = new JSONArray();
        // Fifty entries whose resid alternates 0, 1, 0, 1 (i % 2), handed to the adapter together
        // with newInfo.
        for (int i = 0; i < 50; i++) {
            JSONObject obj = new JSONObject();
            try {
                index = i % 2;
                obj.put("resid", index);
                mJsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mViewPagerAdapter = new ViewPagerAdapter(ProDetailTiYanJinActivityNew.this, mJsonArray, newInfo);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Both page listeners open the same screen; only the position extra differs, "Gold" for
        // one and "JinDou" for the other.
        mViewPagerAdapter.setPaperViewClickPosition1Listener(new ViewPaperPosition1ClickInter() {
            @Override
            public void ClickPosition1() {
                Bundle bundle = new Bundle();
                bundle.putString("position", "Gold");
                ProDetailTiYanJinActivityNew.this.startActivity(LiveGainPerYear.class, bundle, true);
            }
        });

        mViewPagerAdapter.setPaperViewClickPosition2Listener(new ViewPaperPosition2ClickInter() {
            @Override
            public void ClickPosition2() {
                Bundle bundle = new Bundle();
                bundle.putString("position", "JinDou");
                ProDetailTiYanJinActivityNew.this.startActivity(LiveGainPerYear.class, bundle, true);
            }
        });
    }

    /**
     * 重新获得黄金价格
     */
    private void reStartGetGoldPrice() {
        // The result only updates price and does not redraw anything; if the code is not 1 or the
        // check fails, price keeps its previous value.
        AfinalNetTask.getDataByPost(this, "https://api.gold-app.example//api-getgold", new AjaxParams(), new
                HttpCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtil.getCode(response) == 1) {
                            if (JsonUtil.checkedResults(ProDetailTiYanJinActivityNew.this, response)) {
                                GoldPriceInfo mInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
                                        ProDetailTiYanJinActivityNew.this, response), GoldPriceInfo.class);
                                price = StrUtil.strToDouble(mInfo.getBuy());//小黄金价格

                            }
                        }
                    }
                }, null, true);
    }

    /**
     * 填充产品详情
     */
    final void setData(final ProDetailInfo info) {
        // The introduction row and its divider are shown only for a non-empty product_url and are
        // never hidden again here.
        if (!TextUtils.isEmpty(info.getProduct_url())) {
            rlTroduce.setVisibility(View.VISIBLE);
            viewProDetail.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(info.getName());
        // Product types "0" and "2" get the extra tagline line.
        if ("0".equals(info.getType()) || "2".equals(info.getType())) {
            tvDiliDetail.setVisibility(View.VISIBLE);
            tvDiliDetail.setText("金生宝-黄金版“余额宝”，克数金产双收益");
        }

        // Status "1" is the only case where the button can be enabled; any other status disables
        // it and shows the o_status text on a gray background.
        if ("1".equals(info.getStatus())) {
            // When isTimeBS returns true for the publish and server times, the button is disabled
            // and shows the publish time plus a sale suffix in orange; otherwise it becomes the
            // enabled buy button.
            if (DateUtil.isTimeBS(info.getPublish_time(), info.getServer_time())) {
                btBuy.setEnabled(false);
                //即将发售
                String timeBs = info.getPublish_time();
                String one = DateUtil.getStringByFormat(timeBs, "yyyy年MM月dd日 HH:mm");
                btBuy.setText(one + " 发售");
                btBuy.setTextSize(18);
                btBuy.setTextColor(getResources().getColor(R.color.orange));
                btBuy.setBackgroundResource(R.drawable.prolist_selector);
            } else {
                //可购买
                btBuy.setEnabled(true);
                btBuy.setText("买 金");
                btBuy.setBackgroundResource(R.drawable.bt_selector);
            }
        } else {
            btBuy.setEnabled(false);
            btBuy.setText(info.getO_status());
            btBuy.setBackgroundResource(R.drawable.bt_gray_two_shape);
        }
        // Risk and interest text are trimmed only when non-null; a null leaves the previous text.
        if (info.getRisk() != null)
            risk.setText(info.getRisk().trim());

        tvStartBuyName.setText(info.getLimit_mess());
        countMoney.setText(info.getLimit_low_mess());
        // When obj_type is null, the gift row, interest text and pager are all skipped, so the
        // pager is never built.
        if (info.getObj_type() != null) {
            // Types "0" and "2" with a non-empty extension_name show a clickable gift row; any
            // other type only sets the name and hides the gift image, INVISIBLE keeping its space
            // in the layout.
            if (info.getObj_type().equals("0") || info.getObj_type().equals("2")) {
                if (!TextUtils.isEmpty(info.getExtension_name())) {
                    tvGiftName.setText(info.getExtension_name());
                    llGiftName.setVisibility(View.VISIBLE);
                    // The listener captures the info passed to this call, so it opens that
                    // render's extension_url even if newInfo is replaced later.
                    llGiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46603");
                            //友盟自定义事件
                            MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "运营位");
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "proDetail");
                            bundle.putString("url", info.getExtension_url());
                            startActivity(HelpCenterActivity.class, bundle, true);
                        }
                    });
                }
            } else {
                tvGiftName.setText(info.getExtension_name());
                ivGiftImage.setVisibility(View.INVISIBLE);
            }
            if (info.getInterest_desc() != null)
                shop.setText(info.getInterest_desc().trim());
            setupViews();
        }
    }

    @Override
    protected void getData() {
        // Without connectivity only a toast is shown and no request is made.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
        } else {
            AjaxParams params = new AjaxParams();
            params.put("obj_id", objId);
            AfinalNetTask.getDataByPost(this, "https://api.gold-app.example//Simulation-object-objectContent", params, new HttpCallBack() {

                @Override
                public void onSuccess(String response) {
                    if (JsonUtil.getCode(response) == 1) {
                        if (JsonUtil.checkedResults(ProDetailTiYanJinActivityNew.this, response)) {
                            //保存单个产品详情数据
                            ExpandShareUtil.saveSimpleProduct(ProDetailTiYanJinActivityNew.this, objId, response);
                            ProDetailInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailTiYanJinActivityNew.this, response), ProDetailInfo.class);
                            // newInfo is set before setData so click cases see the same object
                            // that was rendered.
                            newInfo = info;
                            setData(info);
                        } else {
                            // Reached when the code is 1 but the result check fails; any other
                            // code gets no feedback.
                            ToastUtil.showToast(ProDetailTiYanJinActivityNew.this, getString(R.string.notget_data));
                        }
                    }
                }
            }, null, true);
        }
    }

    /**
     * 获取本地详情数据
     */
    private void getLocalData() {
        //单个产品详情
        if (ExpandShareUtil.getSimpleProduct(this, objId) != null) {
            // The cache is read twice, once for the null check and once to parse.
            parseData(ExpandShareUtil.getSimpleProduct(this, objId));
        }
    }

    private void parseData(String response) {
        ProDetailInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(this, response), ProDetailInfo.class);
        // A cached string that yields no object leaves the screen and newInfo as they were.
        if (info != null) {
            newInfo = info;
            setData(info);
        }
    }

    @Override
    public void click(View v) {
        // Each case first logs analytics events, then acts.
        switch (v.getId()) {
            case R.id.iv_count:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46607");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "计算器");
                // The calculator needs newInfo for except_rate and gain100; price may still be 0.0
                // if the gold-price reply has not arrived.
                if (newInfo == null) {
                    break;
                }
                final CounterDialogV4 mCounterDialog = new CounterDialogV4(ProDetailTiYanJinActivityNew.this,
                        R.style.MyDialog, newInfo.getExcept_rate(), newInfo.getGain100(), price);
                // The dialog slides up from the bottom, closes on an outside touch, and its cancel
                // callback closes it.
                Window window = mCounterDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogAnimStyle);
                mCounterDialog.setCanceledOnTouchOutside(true);

                mCounterDialog.setOkCancleListener(new TransSureInter() {
                    //确定按钮
                    @Override
                    public void sure(String str) {
                    }
                }, new DialogCancleInter() {
                    @Override
                    public void cancle() {
                        mCounterDialog.cancel();
                    }
                });
                mCounterDialog.show();
                //底部弹出dialog
                break;

            case R.id.bt_buy:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46601");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "买金");
                // Without connectivity the method returns before any account checks.
                if (!WifiUtil.isConnectivity(ProDetailTiYanJinActivityNew.this)) {
                    ToastUtil.showToast(ProDetailTiYanJinActivityNew.this, getString(R.string.net_exception));
                    return;
                }
                if (newInfo != null) {
                    // Accounts whose uFrom is 1 see a stored message instead of starting a
                    // purchase.
                    if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1) {

                        ToastUtil.showToast(ProDetailTiYanJinActivityNew.this, ExpandShareUtil.getWeiCaiFuInfo
                                (ProDetailTiYanJinActivityNew.this));
                    } else {
                        // The loading dialog is replaced with one for the user check; it is shown
                        // in onStart and hidden after success handling or on failure.
                        progressDialog = CommonUtil.createLoadingDialog(ProDetailTiYanJinActivityNew.this, "正在检测用户信息");
                        // A user who is not logged in gets a toast and the login screen, with no
                        // request.
                        if (ExpandShareUtil.getLoginStatus(this)) {
                            AjaxParams params = new AjaxParams();
                            LoginInfo mInfo = ExpandShareUtil.getUserInfo(this);
                            params.put(Constant.UKEY, mInfo.getUkey());
                            params.put(Constant.UID, mInfo.getUid());
                            AfinalNetTask.getDataByPost(this, "https://api.gold-app.example//api-userInfo", params, new HttpCallBack() {
                                @Override
                                public void onStart() {
                                    showProDlg();
                                }

                                @Override
                                public void onSuccess(String response) {
                                    // A code other than 1 routes nowhere; the dialog is still
                                    // hidden below.
                                    if (JsonUtil.getCode(response) == 1) {
                                        UserInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailTiYanJinActivityNew
                                                .this, response), UserInfo.class);
                                        // is_verified "0" sends the user to real-name verification
                                        // before any password check.
                                        if ("0".equals(info.getIs_verified())) {
                                            //未实名
                                            ToastUtil.showToast(ProDetailTiYanJinActivityNew.this, "您需要通过实名认证才能完成交易。");
                                            IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this,
                                                    TrueNameTiYanJin.class, null, true);
                                        } else {
                                            // Only an empty string counts as no trade password;
                                            // setup is started for a result with request code 0.
                                            if ("".equals(info.getXxpasswd())) {
                                                //未设置交易密码
                                                ToastUtil.showToast(ProDetailTiYanJinActivityNew.this, "请设置交易密码");
                                                IntentUtil.startActivityForResult(ProDetailTiYanJinActivityNew.this,
                                                        TrueNameTiYanJinTwo.class, null, true, 0);
                                            } else {
                                                //已经设置交易密码
                                                Bundle bundle = new Bundle();
                                                bundle.putString("obj_id", newInfo.getObj_id());
                                                bundle.putString("proType", newInfo.getType());
                                                bundle.putString("proName", newInfo.getName());
                                                bundle.putString("balance", balance);
                                                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this,
                                                        BuyGoldTiYanJinActivity.class, bundle, true);
                                            }
                                        }
                                    }
                                    hideProDlg();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    hideProDlg();
                                }
                            }, null, true, false, "MeFragment");
                        } else {
                            ToastUtil.showToast(this, getString(R.string.please_login));
                            startActivity(LoginActivity.class, null, true);
                        }
                    }
                }
                break;
            // This case and the next need no newInfo; each opens the help screen, told which topic
            // by the from extra.
            case R.id.rl_QG:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46605");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "起购金额");
                //起购金额
                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "QG_DETAIL");
                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this, HelpCenterActivity.class, bundle2, true);
                break;
            case R.id.rl_goStartTime:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46604");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "收益确认");
                //收益确认
                Bundle bundle1 = new Bundle();
                bundle1.putString("from", "startTime");
                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this, HelpCenterActivity.class,
                        bundle1, true);
                break;

            case R.id.rl_proDetail:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46606");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "产品详细信息");
                // The detail screen receives the limit message and the whole detail object.
                if (newInfo == null) {
                    break;
                }
                final Bundle bundle = new Bundle();
                bundle.putString("startName", newInfo.getLimit_mess());
                bundle.putSerializable("detailInfo", newInfo);
                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this, ProDetailDeTiYanJinActivity.class,
                        bundle, true);
                break;
            case R.id.rl_introduce:
                // This row becomes visible only after setData saw a non-empty product_url, which
                // is opened in the help screen.
                Bundle bundleIntroduce = new Bundle();
                bundleIntroduce.putString("from", "INTRODUCE");
                bundleIntroduce.putString("url", newInfo.getProduct_url());
                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this, HelpCenterActivity.class,
                        bundleIntroduce, true);
                break;
            // The right title-bar action, labeled in initView, opens the feedback screen.
            case R.id.tv_right:
                //友盟统计
                MobclickAgent.onEvent(ProDetailTiYanJinActivityNew.this, "46602");
                //友盟自定义事件
                MyApplication.onEvent(ProDetailTiYanJinActivityNew.this, "体验金产品主页", "咨询");
                //意见反馈
                IntentUtil.startActivity(ProDetailTiYanJinActivityNew.this, FeedBack.class, null, true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; onDestroy calls flush on the same instance.
        a_2.getInstance().init(ProDetailTiYanJinActivityNew.this);
        //友盟统计
        MobclickAgent.onPageStart("ProDetailTiYanJinActivityNew");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().flush(ProDetailTiYanJinActivityNew.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProDetailTiYanJinActivityNew");
        MobclickAgent.onPause(this);
    }
}
