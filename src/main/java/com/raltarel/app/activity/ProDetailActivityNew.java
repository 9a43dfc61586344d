/*
 * Shows a product detail screen. It renders cached product JSON first, then fetches fresh detail
 * by object id, and separately fetches the gold buy price. Both detail paths store the parsed
 * result in newInfo before calling setData, which sets up the buy button and info rows and, when
 * obj_type is present, the pager whose adapter receives newInfo. The click method sends row taps
 * to help, detail, feedback or calculator screens. The buy button checks the network and login,
 * then fetches the user's account to choose between bank binding, trade-password setup, a binding
 * prompt or the purchase screen.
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
import com.raltarel.app.interfaces.DialogSureInter;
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
import com.raltarel.app.widget.OkCancleDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProDetailActivityNew extends BaseActivity {

    /**
     * Views are bound by the ViewInject annotation; entries declared with click = "click" send
     * their taps to the click method below, which switches on the view id.
     */
    @ViewInject(id = R.id.ll_container)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_giftName)
    TextView tvGiftName;
    @ViewInject(id = R.id.tv_diliDetail)
    TextView tvDiliDetail;
    @ViewInject(click = "click", id = R.id.rl_introduce)
    RelativeLayout rlTroduce;
    @ViewInject(id = R.id.iv_giftImage)
    ImageView ivGiftImage;
    @ViewInject(id = R.id.ll_giftName)
    LinearLayout llGiftName;
    @ViewInject(click = "click", id = R.id.rl_goStartTime)
    RelativeLayout llGoStartTime;
    @ViewInject(id = R.id.tv_startBuyName)
    TextView tvStartBuyName;
    @ViewInject(id = R.id.tv_count)
    TextView countMoney;
    @ViewInject(click = "click", id = R.id.rl_QG)
    RelativeLayout rlQG;
    @ViewInject(id = R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(click = "click", id = R.id.bt_buy)
    Button btBuy;
    @ViewInject(click = "click", id = R.id.rl_proDetail)
    RelativeLayout proDetail;
    @ViewInject(id = R.id.tv_risk)
    TextView risk;
    @ViewInject(id = R.id.tv_shop)
    TextView shop;
    @ViewInject(id = R.id.view_proDetail)
    View viewProDetail;
    @ViewInject(click = "click", id = R.id.iv_count)
    ImageView ivCount;

    /**
     * Pager items, rebuilt each time setupViews runs.
     */
    private JSONArray mJsonArray;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Scratch value used only inside setupViews, holding the last i % 2 written.
     */
    private int index;
    /**
     * Optional list item passed in the intent; when it is absent, the object id comes from the
     * objId string extra instead.
     */
    private VFourListInfo proInfo;
    /**
     * Latest parsed product detail, from cache or network; the introduce, detail, buy and
     * calculator handlers do nothing while it is null.
     */
    ProDetailInfo newInfo;
    String objId;
    private int isLive;
    /**
     * Sent to the purchase screen as the text "true" or "false"; it is reassigned each time the
     * buy flow reaches the purchase branch.
     */
    String bandCard = "true";
    /**
     * Account balance string from the latest user-info response, forwarded to the purchase screen.
     */
    String balance;
    /**
     * Gold buy price from reStartGetGoldPrice; it stays 0.0 until that request succeeds, and the
     * calculator dialog takes whatever value it holds when opened.
     */
    public double price;

    @Override
    protected void initView() {
        setContentView(R.layout.pro_detail_new);
        // Loading dialog with the "loading details" message; the buy path later replaces this
        // field with a "checking user info" dialog.
        progressDialog = CommonUtil.createLoadingDialog(this, "正在加载详情");
        ActivityManager.addActivity(this);
        // objId must be set before getLocalData, which uses it as the cache key, and before
        // getData posts it.
        proInfo = (VFourListInfo) getIntent().getSerializableExtra("proInfo");
        if (proInfo == null) {
            objId = getIntent().getStringExtra("objId");
        } else {
            objId = proInfo.getObj_id();
        }
        tvTitle.setText("产品名称");
        llContainer.addView(view);
        // Cached detail is rendered at once if present; a successful getData response later
        // renders again over it, so the screen may be filled twice.
        getLocalData();
        reStartGetGoldPrice();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("咨询");
    }

    /**
     * 初始化条目View
     */
    private void setupViews() {
        // Builds 50 placeholder items whose resid alternates 0,1,0,1...; for example i = 3 gives 3
        // % 2 = 1.
        mJsonArray = new JSONArray();
        for (int i = 0; i < 50; i++) {
            JSONObject mJsonObject = new JSONObject();
            try {
                index = i % 2;
                mJsonObject.put("resid", index);
                mJsonArray.put(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // newInfo is handed to the adapter here, so callers must assign it before setData reaches
        // setupViews, as getData and parseData both do.
        mViewPagerAdapter = new ViewPagerAdapter(this, mJsonArray, newInfo);
        mViewPager.setAdapter(mViewPagerAdapter);

        // Taps on the two kinds of pager page open LiveGainPerYear with the position key "Gold" or
        // "JinDou".
        mViewPagerAdapter.setPaperViewClickPosition1Listener(new ViewPaperPosition1ClickInter() {
            @Override
            public void ClickPosition1() {
                Bundle bundle = new Bundle();
                bundle.putString("position", "Gold");
                startActivity(LiveGainPerYear.class, bundle, true);
            }
        });
        mViewPagerAdapter.setPaperViewClickPosition2Listener(new ViewPaperPosition2ClickInter() {
            @Override
            public void ClickPosition2() {
                Bundle bundle = new Bundle();
                bundle.putString("position", "JinDou");
                startActivity(LiveGainPerYear.class, bundle, true);
            }
        });
    }

    /**
     * 获取金价信息
     */
    private void reStartGetGoldPrice() {
        // Posts empty params; price changes only when the code is 1 and the results pass
        // checkedResults, so a failed request leaves the previous value.
        AfinalNetTask.getDataByPost(this, "https://api.example//api-getgold", new AjaxParams(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                //请求成功
                if (JsonUtil.getCode(t) == 1) {
                    //检查请求results判断data
                    if (JsonUtil.checkedResults(ProDetailActivityNew.this, t)) {
                        //解析数据
                        GoldPriceInfo obj = JsonUtil.jsonToObject(JsonUtil.getResults(
                                ProDetailActivityNew.this, t), GoldPriceInfo.class);
                        price = StrUtil.strToDouble(obj.getBuy());
                    }
                }
            }
        }, null, true);
    }

    /**
     * 设置产品详情数据
     *
     * @param proDetailInfo
     */
    final void setData(final ProDetailInfo proDetailInfo) {
        //设置产品介绍
        if (!TextUtils.isEmpty(proDetailInfo.getProduct_url())) {
            // The intro row and its divider appear only when a product URL exists; nothing here
            // hides them again, so a later call with an empty URL keeps them visible.
            rlTroduce.setVisibility(View.VISIBLE);
            viewProDetail.setVisibility(View.VISIBLE);
        }
        //设置标题名称
        tvTitle.setText(proDetailInfo.getName());
        // Types "0" and "2" share the same tagline; other types leave that line as the layout sets
        // it.
        if ("0".equals(proDetailInfo.getType()) || "2".equals(proDetailInfo.getType())) {
            tvDiliDetail.setVisibility(View.VISIBLE);
            tvDiliDetail.setText("金生宝-黄金版“余额宝”，克数金价双收益");
        }
        // For status "1" the button depends on time. When DateUtil.isTimeBS is true for the
        // publish and server times, the button is disabled and shows the publish time as
        // year-month-day hour:minute plus a sale label. Otherwise it becomes the enabled buy
        // button.
        if ("1".equals(proDetailInfo.getStatus())) {
            //时间大小判断
            if (DateUtil.isTimeBS(proDetailInfo.getPublish_time(), proDetailInfo.getServer_time())) {
                btBuy.setEnabled(false);
                String timeStr = proDetailInfo.getPublish_time();
                btBuy.setText(DateUtil.getStringByFormat(timeStr, "yyyy年MM月dd日 HH:mm") + " 发售");
                btBuy.setTextSize(18);
                btBuy.setTextColor(getResources().getColor(R.color.orange));
                btBuy.setBackgroundResource(R.drawable.prolist_selector);
            } else {
                btBuy.setEnabled(true);
                btBuy.setText("买 金");
                btBuy.setBackgroundResource(R.drawable.bt_selector);
            }

        } else {
            // Any other status disables the button and shows the server's status text on a gray
            // background.
            btBuy.setEnabled(false);
            btBuy.setText(proDetailInfo.getO_status());
            btBuy.setBackgroundResource(R.drawable.bt_gray_two_shape);
        }
        //设置风险等级
        if (proDetailInfo.getRisk() != null) {
            risk.setText(proDetailInfo.getRisk().trim());
        }
        //设置起购克
        tvStartBuyName.setText(proDetailInfo.getLimit_mess());
        //设置起购金额
        countMoney.setText(proDetailInfo.getLimit_low_mess());
        // setupViews runs only inside this branch, so the pager is built only when obj_type is
        // non-null.
        if (proDetailInfo.getObj_type() != null) {
            // Types "0" and "2" show a clickable gift row only when extension_name is non-empty; a
            // tap records analytics and opens HelpCenterActivity with extension_url.
            if (proDetailInfo.getObj_type().equals("0") || proDetailInfo.getObj_type().equals("2")) {
                if (!TextUtils.isEmpty(proDetailInfo.getExtension_name())) {
                    tvGiftName.setText(proDetailInfo.getExtension_name());
                    llGiftName.setVisibility(View.VISIBLE);
                    llGiftName.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            MobclickAgent.onEvent(ProDetailActivityNew.this, "303014");
                            MyApplication.onEvent(ProDetailActivityNew.this, "产品介绍页", "首次体验");
                            // 计数名称，次数

                            Bundle bundle = new Bundle();
                            bundle.putString("from", "proDetail");
                            bundle.putString("url", proDetailInfo.getExtension_url());
                            startActivity(HelpCenterActivity.class, bundle, true);
                        }
                    });
                }
            } else {
                // Other types set the name text and hide the gift image with INVISIBLE, which
                // keeps its layout space.
                tvGiftName.setText(proDetailInfo.getExtension_name());
                ivGiftImage.setVisibility(View.INVISIBLE);
            }
            if (proDetailInfo.getInterest_desc() != null) {
                shop.setText(proDetailInfo.getInterest_desc().trim());
            }
            //数据处理完毕,创建条目View
            setupViews();
        }
    }

    /**
     * 获取产品详情
     */
    @Override
    protected void getData() {
        // With no connectivity a toast is shown and no request is made, so only cached data, if
        // any, stays on screen.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        // Posts obj_id. On code 1 with valid results, the raw response text is cached under objId
        // before parsing, so the next open can render it through getLocalData.
        AfinalNetTask.getDataByPost(this, "https://api.example//?s=object-objDetail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (JsonUtil.getCode(t) == 1) {
                    //检测数据
                    if (JsonUtil.checkedResults(ProDetailActivityNew.this, t)) {
                        //存数据
                        ExpandShareUtil.saveSimpleProduct(ProDetailActivityNew.this, objId, t);
                        //解析数据
                        ProDetailInfo proDetailInfo = JsonUtil.jsonToObject(JsonUtil.getResults(ProDetailActivityNew.this, t), ProDetailInfo.class);
                        newInfo = proDetailInfo;
                        //设置数据显示页面数据
                        setData(proDetailInfo);
                    } else {
                        // Code 1 with failing results shows a toast; other codes are ignored here.
                        ToastUtil.showToast(ProDetailActivityNew.this, getString(R.string.notget_data));
                    }
                }
            }
        }, null, true);
    }

    /**
     * 缓存数据处理
     */
    private void getLocalData() {
        //判断缓存是否存在
        if (ExpandShareUtil.getSimpleProduct(this, objId) != null) {
            // Reads the cache twice, once for the null check and once for parsing.
            parseData(ExpandShareUtil.getSimpleProduct(this, objId));
        }
    }

    private void parseData(String data) {
        // Uses the same results extraction and parsing as getData, because the cache holds the
        // full raw response.
        ProDetailInfo proDetailInfo = JsonUtil.jsonToObject(JsonUtil.getResults(this, data), ProDetailInfo.class);
        // A null parse leaves newInfo and the views unchanged.
        if (proDetailInfo != null) {
            newInfo = proDetailInfo;
            setData(proDetailInfo);
        }
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            // Back only records analytics here; this method performs no navigation for it.
            case R.id.tv_textBack:
                MobclickAgent.onEvent(this, "303015");
                MyApplication.onEvent(this, "产品介绍页", "返回");
                // 计数名称，次数
                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "303016");
                MyApplication.onEvent(this, "产品介绍页", "咨询");
                // 计数名称，次数
                IntentUtil.startActivity(this, FeedBack.class, null, true);
                break;
            case R.id.rl_introduce:
                if (newInfo == null) {
                    break;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("from", "INTRODUCE");
                bundle1.putString("url", newInfo.getProduct_url());
                IntentUtil.startActivity(this, HelpCenterActivity.class, bundle1, true);
                break;
            // The start-time and start-amount rows open HelpCenterActivity with only a from key,
            // so they work before any detail loads.
            case R.id.rl_goStartTime:
                MobclickAgent.onEvent(this, "30302");
                MyApplication.onEvent(this, "产品介绍页", "收益确认");
                // 计数名称，次数

                Bundle bundle = new Bundle();
                bundle.putString("from", "startTime");
                IntentUtil.startActivity(this, HelpCenterActivity.class, bundle, true);
                break;
            case R.id.rl_QG:
                //起购克数(金额)
                MobclickAgent.onEvent(this, "30303");
                MyApplication.onEvent(this, "产品介绍页", "起购克数(金额)");
                // 计数名称，次数

                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "QG_DETAIL");
                IntentUtil.startActivity(this, HelpCenterActivity.class, bundle2, true);
                break;
            // Passes the whole detail object as Serializable to the detail screen, along with the
            // start-amount message.
            case R.id.rl_proDetail:
                //产品详细信息
                MobclickAgent.onEvent(this, "30304");
                MyApplication.onEvent(this, "产品介绍页", "产品详细信息");
                // 计数名称，次数

                if (newInfo == null) {
                    break;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("startName", newInfo.getLimit_mess());
                bundle3.putSerializable("detailInfo", newInfo);
                IntentUtil.startActivity(this, ProDetailDeActivity.class, bundle3, true);
                break;
            case R.id.bt_buy:
                //判断网络
                if (!WifiUtil.isConnectivity(ProDetailActivityNew.this)) {
                    ToastUtil.showToast(ProDetailActivityNew.this, getString(R.string.net_exception));
                    return;
                }
                //判断是否为空或异常
                if (newInfo != null) {

                    MobclickAgent.onEvent(this, "30305");
                    MyApplication.onEvent(this, "产品介绍页", "买入黄金");
                    // 计数名称，次数

                    //判断微财富
                    if (ExpandShareUtil.getUserInfo(ProDetailActivityNew.this).getuFrom() == 1) {
                        //提示
                        ToastUtil.showToast(ProDetailActivityNew.this, ExpandShareUtil.getWeiCaiFuInfo(ProDetailActivityNew.this));
                        return;
                    }
                    progressDialog = CommonUtil.createLoadingDialog(this, "正在检测用户信息");
                    //判断登录
                    if (ExpandShareUtil.getLoginStatus(ProDetailActivityNew.this)) {
                        //获取最新绑定信息
                        AjaxParams params = new AjaxParams();
                        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
                        params.put(Constant.UKEY, loginInfo.getUkey());
                        params.put(Constant.UID, loginInfo.getUid());
                        AfinalNetTask.getDataByPost(this, "https://api.example//api-userInfo", params, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                // The response is parsed and saved locally before any decision, so
                                // stored user info is refreshed even when the flow stops at a
                                // binding or password step.
                                if (JsonUtil.getCode(t) == 1) {
                                    //解析数据存数据
                                    UserInfo obj = JsonUtil.jsonToObject(JsonUtil.getResults(context, t), UserInfo.class);
                                    ExpandShareUtil.saveUserInfo_JSONString(ProDetailActivityNew.this,
                                            JsonUtil.ObjectToString(obj, null));
                                    obj.getPay_method();

                                    balance = obj.getBalance();

                                    String last_pay_method = obj.getLast_pay_method();

                                    //先判断绑定银行卡没
                                    if ("0".equals(obj.getIs_verified())) {
                                        //未绑定
                                        ToastUtil.showToast(ProDetailActivityNew.this, getString(R.string.please_banding));
                                        startActivity(BindBankActivity.class, null, true);
                                    } else {
                                        //绑定了
                                        //判断交易密码
                                        if ("".equals(obj.getXxpasswd())) {
                                            ToastUtil.showToast(ProDetailActivityNew.this, "请设置交易密码");
                                            IntentUtil.startActivityForResult(ProDetailActivityNew.this, BindBankTwoActivity.class, null, true, 0);
                                        } else {
                                            // balance is compared as text, so only exactly "0.00"
                                            // triggers the prompt. For example, is_binding "0"
                                            // with balance "12.50" skips the prompt and buys with
                                            // bandCard "false".
                                            if ("0".equals(obj.getIs_binding()) && balance.equals("0.00")) {
                                                // Confirming cancels the dialog and opens
                                                // BindBankThreeActivity; cancelling only dismisses
                                                // it.
                                                final OkCancleDialog cancleDialog = new OkCancleDialog(ProDetailActivityNew.this,
                                                        R.style.MyDialog, "绑定银行卡才能完成交易", "取消", "去设置");
                                                cancleDialog.setOkCancleListener(new DialogSureInter() {
                                                    @Override
                                                    public void sure() {
                                                        cancleDialog.cancel();
                                                        startActivity(BindBankThreeActivity.class, null, true);
                                                    }
                                                }, new DialogCancleInter() {
                                                    @Override
                                                    public void cancle() {
                                                        cancleDialog.cancel();
                                                    }
                                                });
                                                cancleDialog.show();
                                            } else {
                                                // An unbound account with a balance sets the shared
                                                // Constant.PAY_METHOD to 2 and marks bandCard
                                                // "false"; the bound branch leaves PAY_METHOD
                                                // unchanged.
                                                if ("0".equals(obj.getIs_binding())) {
                                                    Constant.PAY_METHOD = 2;
                                                    bandCard = "false";
                                                } else {
                                                    bandCard = "true";
                                                }
                                                //打开购买页面
                                                Bundle bundle = new Bundle();
                                                // The purchase screen receives product fields from
                                                // newInfo and account fields from this response,
                                                // including last_pay_method and balance.
                                                bundle.putString("obj_id", newInfo.getObj_id());
                                                bundle.putString("startTime", newInfo.getStart_time());
                                                bundle.putString("releaseTime", newInfo.getRelease_time());
                                                bundle.putString("proName", newInfo.getName());
                                                bundle.putString("bandCard", bandCard);
                                                bundle.putString("last_pay_method", last_pay_method);
                                                bundle.putString("proType", newInfo.getType());
                                                bundle.putString("except_rate", newInfo.getExcept_rate());
                                                bundle.putString("limitTerm", newInfo.getLimit_term());
                                                bundle.putString("obj_type", newInfo.getObj_type());
                                                bundle.putString("bankName", obj.getBank_name());
                                                bundle.putString("bankCardNum", obj.getCard_no());
                                                bundle.putString("balance", balance);
                                                startActivity(BuyGoldActivity.class, bundle, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }, null, true);
                    } else {
                        ToastUtil.showToast(ProDetailActivityNew.this, getString(R.string.please_login));
                        //跳登录页面
                        startActivity(LoginActivity.class, null, true);
                    }
                }

                break;
            case R.id.iv_count:
                MobclickAgent.onEvent(this, "303017");
                MyApplication.onEvent(this, "产品介绍页", "计算器");
                // 计数名称，次数
                if (newInfo == null) {
                    break;
                }
                // The calculator gets the expected rate, gain100 and the current gold price; if
                // the price request has not yet succeeded it receives 0.0.
                final CounterDialogV4 counterDialog = new CounterDialogV4(ProDetailActivityNew.this,
                        R.style.MyDialog, newInfo.getExcept_rate(), newInfo.getGain100(), price);
                Window window = counterDialog.getWindow();
                // Shown at the bottom with an animation, and an outside tap dismisses it.
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogAnimStyle);
                counterDialog.setCanceledOnTouchOutside(true);
                // The confirm callback does nothing here; the cancel callback dismisses the
                // dialog.
                counterDialog.setOkCancleListener(new TransSureInter() {
                    @Override
                    public void sure(String huan_Money) {
                    }
                }, new DialogCancleInter() {
                    @Override
                    public void cancle() {
                        counterDialog.cancel();
                    }
                });
                counterDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the flush call in onDestroy.
        a_2.getInstance().init(this);
        // The page name must match the onPageEnd call in onPause so the analytics page start and
        // end pair up.
        MobclickAgent.onPageStart("ProDetailActivityNew");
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
        MobclickAgent.onPageEnd("ProDetailActivityNew");
        MobclickAgent.onPause(this);
    }
}
