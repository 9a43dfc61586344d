/*
 * Shows one trial-gold demand holding, with its totals in a list header above a paged list of its
 * trade records, plus buy, sell, detail and explanation actions. Pull-down refresh and pull-up
 * load both call getData, which posts obj_id, page and the stored login keys. The response either
 * replaces or extends the record list, depending on isLoadRefresh, and fills the header through
 * setView. The sell button depends on totalGaims, which setView fills, so it waits for a first
 * successful load. Buy and sell each first fetch the user's profile and then route to
 * verification, password setup or the trade screen, depending on its flags.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.adapter.BusRecordAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SimProJindiliInfo;
import com.raltarel.app.bean.SimproRecJindiliInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for list scrolling, item taps and the pull view's header and footer
 * events; button and text clicks are registered with this and handled in click.
 */
public class SimpProDetTiYanJinActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
    private Button buyGold,sellGold;
    private TextView total,gaimTotal,totalMoney,gaimsTotalMoney,tvShuoming;
    private XjPullToRefreshView refreshListView;
    private ListView proListView;
    private LinearLayout llFloatView,llYingKui;
    LinearLayout llContainer;

    /**
     * Records shown by adapter; a refresh swaps in a new list and a load-more appends to it.
     */
    List<SimproRecJindiliInfo> lists;
    BusRecordAdapter adapter;
    public String objId;
    public String obj_type;
    public String totalGaims;
    /**
     * balance and canSellAmount come from intent extras and are only forwarded to the buy and sell
     * screens.
     */
    String balance;
    String canSellAmount;
    String proName;
    /**
     * Set during the sell check from the profile's is_binding flag: "0" gives "false", and
     * anything else gives "true".
     */
    String bandCard = "true";
    /**
     * Page that getData requests next; it starts at 1, refreshes reset it to 1, and each footer
     * load adds one.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.simple_prodetail);
        ActivityManager.addActivity(this);
        // objId is sent with every list request and passed on to the detail, buy and sell screens.
        objId = getIntent().getStringExtra("obj_id");
        obj_type = getIntent().getStringExtra("obj_type");
        canSellAmount = getIntent().getStringExtra("can_sell_amount");
        balance = getIntent().getStringExtra("balance");

        buyGold = (Button) findViewById(R.id.bt_buyGold);
        buyGold.setOnClickListener(this);
        sellGold = (Button) findViewById(R.id.bt_sellGold);
        sellGold.setOnClickListener(this);

        tvRight.setText("详情");
        tvRight.setVisibility(View.VISIBLE);

        llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);

        tvTitle.setText("金生宝活期");
        llContainer.addView(view);

        initViewData();
    }

    private void initViewData() {
        llFloatView = (LinearLayout) findViewById(R.id.ll_floatView);
        refreshListView = (XjPullToRefreshView) findViewById(R.id.pullListView);
        proListView = (ListView)findViewById(R.id.lv_product);
        proListView.setOnItemClickListener(this);
        proListView.setOnScrollListener(this);
        View headerOne = View.inflate(this,R.layout.float_header_one,null);
        // The two headers take list positions 0 and 1, which is why onItemClick subtracts 2 and
        // onScroll watches firstVisibleItem; they are added before setAdapter, which older
        // ListView versions require.
        proListView.addHeaderView(headerOne);
        View headerTwo = View.inflate(this,R.layout.float_header_two,null);
        proListView.addHeaderView(headerTwo);


        total = (TextView) headerOne.findViewById(R.id.tv_total);
        gaimTotal = (TextView) headerOne.findViewById(R.id.tv_gains_total);
        totalMoney = (TextView) headerOne.findViewById(R.id.tv_total_money);
        gaimsTotalMoney = (TextView) headerOne.findViewById(R.id.tv_gains_total_money);

        llYingKui = (LinearLayout) headerOne.findViewById(R.id.ll_yingKui);
        // The profit block and the explanation link start hidden, though tvShuoming still opens
        // the formula dialog through click if shown.
        llYingKui.setVisibility(View.GONE);
        tvShuoming = (TextView) headerOne.findViewById(R.id.tv_shuoming);
        tvShuoming.setOnClickListener(this);
        tvShuoming.setVisibility(View.GONE);

        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Puts the pull view into its refreshing state; stopRefresh ends it when a request
        // returns.
        refreshListView.headerRefreshing();

        lists = new ArrayList<>();
        adapter = new BusRecordAdapter(this, lists);
        proListView.setAdapter(adapter);

    }


    @Override
    protected void getData() {
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        // page is sent as text; after a refresh and two footer loads it is "3".
        params.put("page", page + "");
        LoginInfo info = ExpandShareUtil.getUserInfo(this);
        params.put(Constant.UKEY,info.getUkey());
        params.put(Constant.UID,info.getUid());
        AfinalNetTask.getDataByPost(this, "https://api.goldshop.example/" + "/Simulation-user-objlist", params, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                // Both spinners are stopped first, so the pull view finishes even when the
                // response is rejected below.
                stopRefresh();
                // Both a code of 1 and checkedResults must pass before the payload is parsed;
                // otherwise the server message or a generic no-data string is toasted.
                if (JsonUtil.getCode(s) == 1) {
                    boolean result = JsonUtil.checkedResults(SimpProDetTiYanJinActivity.this, s);
                    if (result) {
                        SimProJindiliInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(SimpProDetTiYanJinActivity.this, s), SimProJindiliInfo.class);
                        // isLoadRefresh 0 (header refresh) makes the new page the whole list; 1
                        // (footer load) appends it.
                        if (isLoadRefresh == 0) {
                            lists.clear();
                            lists = info.getObj_list();
                        } else {
                            List<SimproRecJindiliInfo> temp = info.getObj_list();
                            // An empty appended page only shows a toast, and the return skips the
                            // adapter and header update.
                            if (temp.size() <= 0) {
                                ToastUtil.showToast(SimpProDetTiYanJinActivity.this, "没有更多数据");
                                return;
                            }
                            lists.addAll(temp);
                        }
                        // lists is passed in because after a refresh it is a different list object
                        // from the one the adapter was built with.
                        adapter.updateAdapter(lists);
                        setView(info);

                    } else {
                        ToastUtil.showToast(SimpProDetTiYanJinActivity.this, getString(R.string.notget_data));
                    }
                } else {
                    ToastUtil.showToast(SimpProDetTiYanJinActivity.this, JsonUtil.getMessage(s));
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String s) {
                stopRefresh();
                // A failed load-more steps page back, so the next pull asks for the same page
                // again: page 3 fails, page returns to 2, and the next pull requests 3.
                if (isLoadRefresh == 1) {
                    page--;
                }
            }
        }, null, false);
    }

    /**
     * Fills the first header from the response; a null info leaves the views and fields as they
     * were.
     */
    public void setView(SimProJindiliInfo info) {

        if (info != null) {
            tvTitle.setText("体验金活期");
            proName = "体验金活期";
            // totalGaims keeps the holding as text; the sell path reads it to tell whether data
            // has loaded and whether the holding is zero.
            totalGaims = info.getMy_amount();
            total.setText(info.getMy_amount());
            // Gains are scaled by 10000 before display; for example "0.5" becomes 5000.0, and the
            // text "5000.0" goes to subDotNumNoCludeDot with 0 as its second argument.
            double d = StrUtil.strToDouble(info.getGains())*10000;
            gaimTotal.setText(StrUtil.subDotNumNoCludeDot("" + d, 0));
            totalMoney.setText(info.getTotal_money());
            gaimsTotalMoney.setText(info.getTotal_profit());

        }
    }


    /**
     * Ends both the footer and header animations, since either kind of request may be the one
     * returning.
     */
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    //从第一页重新加载
    public void refreshDataBehind(){
        page = 1;
        isLoadRefresh = 0;
        getData();
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        page = 1;
        isLoadRefresh = 0;
        getData();
    }

    /**
     * Mode flag read in getData's callbacks: 0 replaces the list, and 1 appends to it and allows
     * the page rollback on failure.
     */
    int isLoadRefresh = 0;

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        page += 1;
        isLoadRefresh = 1;
        getData();
    }

    @Override
    protected void click(View v) {
        PromptDialog dialog;
        // A uFrom of 1 blocks every click handled here and shows the text from getWeiCaiFuInfo
        // instead.
        if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1){
            ToastUtil.showToast(this,ExpandShareUtil.getWeiCaiFuInfo(this));
        }else {
            if (v.getId() == R.id.tv_shuoming){
                // The four lines give the formulas for principal, gold gains, market value and
                // total profit or loss; both dialog buttons only close it.
                dialog = new PromptDialog(this, R.style.MyDialog,"","1.本金 = 持仓克数","2.黄金收益 = 累计每日金豆收益","3.市值 = 持仓克数 * 最新金价","4.总盈亏 =市值 + 累计卖出金额 - 累计买入总额");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOkCancleListener(new TransSureInter() {
                                               @Override
                                               public void sure(String des) {
                                                   dialog.cancel();
                                               }
                                           }, new
                                                   DialogCancleInter() {
                                                       @Override
                                                       public void cancle() {
                                                           dialog.cancel();
                                                       }
                                                   }
                );
                dialog.show();
            }else if(v.getId() == R.id.tv_right){
                // Each action logs to both MobclickAgent and MyApplication.onEvent before acting.
                MobclickAgent.onEvent(this,"46101");
                MyApplication.onEvent(this,"体验金活期产品资产页","详情");
                Bundle b = new Bundle();
                b.putSerializable("obj_id",objId);
                b.putSerializable("balance",balance);
                b.putSerializable("obj_type",obj_type);
                startActivity(ProDetailTiYanJinActivity.class,b,true);
            }else if (v.getId()==R.id.bt_buyGold) {
                MobclickAgent.onEvent(this,"46103");
                MyApplication.onEvent(this,"体验金活期产品资产页","买金");
                buyCheckInfo();
            }else if(v.getId()==R.id.bt_sellGold) {
                MobclickAgent.onEvent(this,"46104");
                MyApplication.onEvent(this,"体验金活期产品资产页","卖金");
                // totalGaims stays empty until a list response has reached setView, so selling is
                // refused while the first load is pending.
                if(TextUtils.isEmpty(totalGaims)){
                    ToastUtil.showToast(this,"加载数据中,请稍后操作");
                }else {
                    // The loading dialog is stored in progressDialog, and this request passes true
                    // as its last argument, unlike the list request's false.
                    progressDialog = CommonUtil.createLoadingDialog(this, "正在检测用户信息");
                    AjaxParams params = new AjaxParams();
                    LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
                    params.put(Constant.UKEY,userInfo.getUkey());
                    params.put(Constant.UID,userInfo.getUid());
                    AfinalNetTask.getDataByPost(this, "https://api.goldshop.example/" + "/api-userInfo", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (JsonUtil.getCode(s) == 1) {
                                UserInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(context, s), UserInfo.class);
                                // An unverified user ("0") is sent to BindBankActivity; otherwise
                                // the binding flag is recorded and the holding is checked.
                                if ("0".equals(info.getIs_verified())) {
                                    ToastUtil.showToast(SimpProDetTiYanJinActivity.this, getString(R.string.please_trueName));
                                    startActivity(BindBankActivity.class, null, true);

                                } else {
                                    if ("0".equals(info.getIs_binding())) {
                                        bandCard = "false";
                                    } else {
                                        bandCard = "true";
                                    }
                                    // A holding that parses to 0 blocks the trade with a toast
                                    // showing the raw value; any other value opens the sell
                                    // screen.
                                    if ( StrUtil.strToDouble(totalGaims)== 0){
                                        ToastUtil.showToast(SimpProDetTiYanJinActivity.this,"总持仓为"+totalGaims+",不能进行交易");
                                    }else {
                                        Bundle bundle = new Bundle();
                                        // canSellAmount is the intent extra, not a value taken
                                        // from this response.
                                        bundle.putString("can_sell_amount", canSellAmount);
                                        bundle.putString("obj_id", objId);
                                        bundle.putString("proType", obj_type);
                                        startActivity(SellGoldTiYanJinActivity.class, bundle, true);
                                    }

                                }
                            }
                        }
                    }, null, true);

                }
            }
        }
    }

    /**
     * Runs the buy checks in order: connectivity, the uFrom block, then the profile's verification
     * and trade-password flags.
     */
    private void buyCheckInfo() {
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
        } else {
            if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1){
                ToastUtil.showToast(this,ExpandShareUtil.getWeiCaiFuInfo(this));
            }else {
                progressDialog = CommonUtil.createLoadingDialog(this, "正在检测用户信息");
                AjaxParams params = new AjaxParams();
                LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
                params.put(Constant.UKEY,userInfo.getUkey());
                params.put(Constant.UID,userInfo.getUid());
                AfinalNetTask.getDataByPost(this, "https://api.goldshop.example/" + "/api-userInfo", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        if (JsonUtil.getCode(s) == 1) {
                            UserInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(SimpProDetTiYanJinActivity.this, s), UserInfo.class);
                            // Unverified users go to TrueNameTiYanJin, and verified users with an
                            // empty trade password go to TrueNameTiYanJinTwo with request code 0;
                            // everyone else opens the buy screen.
                            if ("0".equals(info.getIs_verified())) {
                                ToastUtil.showToast(SimpProDetTiYanJinActivity.this, "您需要通过实名认证才能完成交易。");
                                IntentUtil.startActivity(SimpProDetTiYanJinActivity.this, TrueNameTiYanJin.class, null, true);

                            } else {
                                if ("".equals(info.getXxpasswd())) {
                                    ToastUtil.showToast(SimpProDetTiYanJinActivity.this, "请设置交易密码");
                                    IntentUtil.startActivityForResult(SimpProDetTiYanJinActivity.this, TrueNameTiYanJinTwo.class, null, true,0);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("obj_id", objId);
                                    bundle.putString("proType", obj_type);
                                    // proName is set only in setView, so before a load it goes
                                    // into the bundle as null.
                                    bundle.putString("proName",proName);
                                    bundle.putString("balance",balance);
                                    IntentUtil.startActivity(SimpProDetTiYanJinActivity.this, BuyGoldTiYanJinActivity.class, bundle, true);
                                }
                            }
                        }
                    }
                }, null, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        // Page start and resume are logged under the same page name that onPause closes with
        // onPageEnd.
        MobclickAgent.onPageStart("SimpProDetTiYanJinActivity");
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
        MobclickAgent.onPageEnd("SimpProDetTiYanJinActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this,"46102");
        MyApplication.onEvent(this,"体验金活期产品资产页","交易列表");
        // 前两项是列表头
        if (position >= 2){
            // Position 2 maps to index 0 of lists.
            SimproRecJindiliInfo info = lists.get(position-2);
            Bundle b = new Bundle();
            b.putString("orderId",info.getOrder_id());
            b.putString("proType",obj_type);
            b.putString("status",info.getStatus());
            b.putString("comeFrom","TiYanJin");
            // Type "4" opens SubmitOrderDetailActivity, types "20", "22" and "23" open
            // OrderDetailActivitySwitch, and any other type, including null, opens
            // OrderDetailActivity.
            if ("4".equals(info.getType())) {
                IntentUtil.startActivity(this, SubmitOrderDetailActivity.class, b, true);
            } else if ("20".equals(info.getType()) || "22".equals(info.getType()) || "23".equals(info.getType())) {
                IntentUtil.startActivity(this, OrderDetailActivitySwitch.class, b, true);
            }else {
                IntentUtil.startActivity(this, OrderDetailActivity.class, b, true);
            }
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A firstVisibleItem of 1 or more means the first header has scrolled off, so the floating
        // bar is shown; at 0 it is hidden.
        if (firstVisibleItem >= 1) {
            llFloatView.setVisibility(View.VISIBLE);
        } else {
            llFloatView.setVisibility(View.GONE);
        }
    }
}
