/*
 * Shows the money-box account screen: four animated totals, a seven-day yield chart, and
 * transfer-in and transfer-out buttons. initView builds the layout and chart, then loads the chart
 * data. getData and getListData each post the stored login keys and pass the parsed reply to
 * setData or setListData. Pull-to-refresh and a CLOSE_RECHARGE_ACTIVITY broadcast both reload both
 * requests. The transfer buttons run checks first: the last balance saved by setData for
 * transfer-out, and a user-info request for transfer-in. A footer bar slides away while the scroll
 * view is dragged and slides back when the finger lifts.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyGoldInfo;
import com.raltarel.app.bean.SevenDayGain;
import com.raltarel.app.bean.SevenDayGainPerYearInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.DrawChart;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.BalanceRemindDialog;
import com.raltarel.app.widget.OkCancleDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @describe 存钱罐界面
 */
public class MoneyBoxActivity extends BaseActivity implements
        XjPrNoFooterView.OnHeaderRefreshListener {
    @ViewInject(click = "click", id = R.id.iv_question)
    ImageView iv_question;
    @ViewInject(click = "click", id = R.id.ll_chart)
    LinearLayout ll_chart;
    @ViewInject(id = R.id.tv_day)
    TextView tvDay;
    @ViewInject(click = "click", id = R.id.rl_moneyBox)
    RelativeLayout rlMoneyBox;
    @ViewInject(click = "click", id = R.id.rl_gainForTenThousand)
    RelativeLayout rlGainForTenThousand;
    @ViewInject(click = "click", id = R.id.rl_accumulative)
    RelativeLayout rlAccumulative;
    @ViewInject(id = R.id.tv_moneyBoxValue)
    TextView tvMoneyBoxValue;
    @ViewInject(click = "click", id = R.id.tv_yesterdayGold)
    TextView tvYesterdayGold;
    @ViewInject(id = R.id.tv_gainForTenThousandValue)
    TextView tvGainForTenThousandValue;
    @ViewInject(id = R.id.tv_accumulativeValue)
    TextView tvAccumulativeValue;
    @ViewInject(id = R.id.ll_container)
    LinearLayout llContainer;
    @ViewInject(id = R.id.mScrollview)
    ScrollView scrollView;
    @ViewInject(id = R.id.me_pullListView)
    XjPrNoFooterView refreshListView;
    @ViewInject(id = R.id.tv_bottomData)
    TextView tvBottomData;
    @ViewInject(click = "click", id = R.id.chart_layout)
    LinearLayout chartLayout;
    @ViewInject(click = "click", id = R.id.tv_switchOut)
    TextView tvSwitchOut;
    @ViewInject(click = "click", id = R.id.tv_switchIn)
    TextView tvSwitchIn;
    @ViewInject(id = R.id.footview_layout)
    LinearLayout Footview_layout;
    /**
     * Created in addChartViewToMain, which initView calls before it loads data or sets the chart
     * click listener.
     */
    private DrawChart drawChart;
    /**
     * Passed to DrawChart.addPlist together with each new list.
     */
    private String Tag = "MoneyBoxActivtiy";
    /**
     * Holds seven date labels. setListData fills them in reverse order, and the chart click
     * callback shows one of them in tvBottomData.
     */
    String[] buttomText = new String[]{"", "", "", "", "", "", ""};
    /**
     * The last non-null seven-day list. setListData reads it even when the new reply carries no
     * list.
     */
    private List<SevenDayGain> lists;
    /**
     * Raw balance string from the last setData. It stays null until a reply with a non-empty
     * balance arrives.
     */
    private String Balance;
    MyReceiver myReceiver;
    /**
     * Footer state for the drag animation: 0 means the footer is shown, 1 means it has slid away.
     * Each handler acts only in its own state, so repeated MOVE events start just one exit
     * animation.
     */
    int animal_exit = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.money_box);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            private Handler handler;
            // Negative sentinel message codes that tell the UP message apart from the MOVE message
            // in the handler below.
            private int touchEventUpId = -9983761;// 抬起
            private int touchMoveId = -9983762;// 移动

            {
                // The handler is created in an instance initializer, so it is tied to the thread
                // that builds the listener in initView.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        View scrollView = (View) msg.obj;
                        if (msg.what == touchEventUpId) {
                            handleEnter(scrollView);
                        } else if (msg.what == touchMoveId) {
                            handleExit(scrollView);
                        }
                    }
                };
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) { // 当拖动滚动条结束后
                    // A zero delay still puts the work on the handler queue instead of running it
                    // inside the touch callback.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventUpId, v), 0);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 正在拖动
                    handler.sendMessageDelayed(handler.obtainMessage(touchMoveId, v), 0);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }

            void handleEnter(Object scrollView) {
                // The footer slides from its screen y offset back to 0 over one second.
                // setFillAfter keeps the final position once the animation ends.
                if (animal_exit == 1) {
                    // 底部view动画进入
                    int[] location = new int[2];
                    Footview_layout.getLocationOnScreen(location);// 获取在屏幕上的位置
                    int x = location[0];
                    int y = location[1];
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            0, 0, y, 0);
                    translateAnimation.setDuration(1000);
                    translateAnimation.setFillAfter(true);
                    Footview_layout.startAnimation(translateAnimation);
                    animal_exit = 0;
                }
            }

            void handleExit(Object scrollView) {
                // The mirror of handleEnter: the footer slides down by its own screen y, which
                // moves it about off the bottom of the screen, and fillAfter keeps it there until
                // the next UP.
                if (animal_exit == 0) {
                    // 底部view动画退出
                    int[] location = new int[2];
                    Footview_layout.getLocationOnScreen(location);// 获取在屏幕上的位置
                    int x = location[0];
                    int y = location[1];
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            0, 0, 0, y);
                    translateAnimation.setDuration(1000);
                    translateAnimation.setFillAfter(true);
                    Footview_layout.startAnimation(translateAnimation);
                    animal_exit = 1;
                }
            }
        });
        ActivityManager.addActivity(this);
        tvTitle.setText("存钱罐");
        // 'view' is not declared here, so it comes from BaseActivity.
        llContainer.addView(view);
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        // Must run before getListData, because setListData passes the reply to drawChart.
        addChartViewToMain();
        getListData();
        myReceiver = new MyReceiver();
        // The matching unregisterReceiver call is in onDestroy.
        registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_RECHARGE_ACTIVITY));// 广播
        drawChart.selectDrawChartClickListener(new DialogCancleInter() {

            @Override
            public void cancle() {
                // The loop sets text only when i equals Constant.DRAWCHART_TAG_SEVEN. The effect
                // is to show buttomText at that index, and only if the index is between 0 and 6.
                for (int i = 0; i < 7; i++) {
                    if (i == Constant.DRAWCHART_TAG_SEVEN) {
                        tvBottomData.setText(buttomText[i]);
                    }
                }
            }
        });
    }

    @Override
    protected void getData() {
        // With no connection, the user sees a toast and any running pull-to-refresh spinner is
        // stopped.
        if (!WifiUtil.isConnectivity(MoneyBoxActivity.this)) {// 判断网络
            ToastUtil.showToast(MoneyBoxActivity.this,
                    getString(R.string.net_exception));
            stopRefresh();
        } else {
            AjaxParams params = new AjaxParams();
            LoginInfo loginInfo = ExpandShareUtil
                    .getUserInfo(MoneyBoxActivity.this);
            // The request is authenticated only by the ukey and uid from the saved login info.
            params.put(Constant.UKEY, loginInfo.getUkey());
            params.put(Constant.UID, loginInfo.getUid());
            AfinalNetTask.getDataByPost(MoneyBoxActivity.this, "https://login.moneybox.example//?s=user-mygold", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    stopRefresh();
                    // A reply whose code is not 1 only stops the spinner. Nothing on screen
                    // changes and no message is shown.
                    if (JsonUtil.getCode(t) == 1) {
                        if (JsonUtil.checkedResults(MoneyBoxActivity.this, t)) {
                            MyGoldInfo bean = JsonUtil.jsonToObject(JsonUtil.getResults(MoneyBoxActivity.this, t), MyGoldInfo.class);
                            setData(bean);
                        } else {
                            ToastUtil.showToast(MoneyBoxActivity.this, getString(R.string.notget_data));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // onHeaderRefreshFinish is called here directly and again through stopRefresh.
                    refreshListView.onHeaderRefreshFinish();// 关闭刷新
                    stopRefresh();
                }
            }, null, false);
        }
    }

    /**
     * Same request pattern as getData, but it loads the seven-day yield list for the chart. There
     * is no failure callback, so on a network error the refresh header is not stopped here.
     */
    private void getListData() {
        if (!WifiUtil.isConnectivity(MoneyBoxActivity.this)) {// 判断网络
            ToastUtil.showToast(MoneyBoxActivity.this,
                    getString(R.string.net_exception));
            stopRefresh();
        } else {
            AjaxParams params = new AjaxParams();
            LoginInfo loginInfo = ExpandShareUtil.getUserInfo(MoneyBoxActivity.this);
            params.put(Constant.UKEY, loginInfo.getUkey());
            params.put(Constant.UID, loginInfo.getUid());
            AfinalNetTask.getDataByPost(MoneyBoxActivity.this, "https://login.moneybox.example//user-getYield", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    stopRefresh();
                    if (JsonUtil.getCode(t) == 1) {
                        if (JsonUtil.checkedResults(MoneyBoxActivity.this, t)) {
                            SevenDayGainPerYearInfo bean = JsonUtil.jsonToObject(JsonUtil.getResults(MoneyBoxActivity.this, t), SevenDayGainPerYearInfo.class);
                            setListData(bean);
                        } else {
                            ToastUtil.showToast(MoneyBoxActivity.this, getString(R.string.notget_data));
                        }
                    }
                }
            }, null, false);
        }
    }

    final void stopRefresh() {
        refreshListView.onHeaderRefreshFinish();// 关闭刷新
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        getData();
        getListData();
    }


    final void setData(MyGoldInfo bean) {
        // Each of the four values updates only when its string is non-empty, so a missing field
        // keeps the value shown before. Balance, yesterday's earnings and total earnings use 2
        // decimals. The per-ten-thousand yield uses 4.
        if (!TextUtils.isEmpty(bean.getBalance())) {
            addNumAntion(tvMoneyBoxValue,
                    StrUtil.strToDouble(bean.getBalance()), 2);
            Balance = bean.getBalance();
            // This is an exact string match. "0.00" greys out the transfer-out button, but "0" or
            // "0.000" leave it blue. SwitchOutCheckIsBundCard uses the same test.
            if (bean.getBalance().equals("0.00")) {
                tvSwitchOut
                        .setTextColor(getResources().getColor(R.color.text_gray_two));
            } else {
                tvSwitchOut.setTextColor(
                        getResources().getColor(R.color.blue_text_color));
            }
        }
        if (!TextUtils.isEmpty(bean.getBonus_yesterday())) {// 昨日收益
            addNumAntion(tvYesterdayGold,
                    StrUtil.strToDouble(bean.getBonus_yesterday()), 2);
        }
        if (!TextUtils.isEmpty(bean.getYields())) {
            addNumAntion(tvGainForTenThousandValue,
                    StrUtil.strToDouble(bean.getYields()), 4);
        }
        if (!TextUtils.isEmpty(bean.getBonus_totle())) {// 收益总额
            addNumAntion(tvAccumulativeValue,
                    StrUtil.strToDouble(bean.getBonus_totle()), 2);
        }
    }

    /**
     * Any exception in this method, including from the label loop, ends in a generic toast instead
     * of a crash.
     */
    final void setListData(SevenDayGainPerYearInfo bean) {

        try {
            if (bean.getList() != null) {
                lists = bean.getList();
                updateChart(lists, "7日年化收益率(%)");
            }
            // The labels are filled in reverse: buttomText[0] takes the date of list entry 6 and
            // buttomText[6] takes entry 0. The list must hold at least seven entries, or get
            // throws and the catch shows the toast.
            for (int i = 0; i < buttomText.length; i++) {
                String time = lists.get(6 - i).getDate() + "";
                buttomText[i] = time + "";
            }
        } catch (Exception e) {
            ToastUtil.showToast(MoneyBoxActivity.this, "数据异常，请稍后重试！");
        }
    }

    private void updateChart(List<SevenDayGain> list, String lineName) {

        try {
            // Lists with fewer than six entries are not drawn. The chart is always given 7 as its
            // point count.
            if (list.size() >= 6) {
                drawChart.addPlist(Tag, list, lineName, 7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addChartViewToMain() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The chart is sized to the full display width.
        int width = wm.getDefaultDisplay().getWidth();
        drawChart = new DrawChart(this, width);
        chartLayout.addView(drawChart);
    }

    @Override
    public void click(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Shows a one-button explanation dialog. Both callbacks only close it, and a touch
            // outside does not close it.
            case R.id.iv_question:// 问号
                MyApplication.onEvent(MoneyBoxActivity.this, "存钱罐", "问号");
                final BalanceRemindDialog balanceDialog = new BalanceRemindDialog(
                        MoneyBoxActivity.this, R.style.MyDialog,
                        "存钱罐主要解决用户资金站岗问题，您转入或将金生宝卖出到存钱罐的资金，按起息规则享受货币基金收益。");
                balanceDialog.setCanceledOnTouchOutside(false);
                balanceDialog.setOkCancleListener(new TransSureInter() {

                    @Override
                    public void sure(String transNum) {
                        balanceDialog.cancel();
                    }
                }, new DialogCancleInter() {

                    @Override
                    public void cancle() {
                        balanceDialog.cancel();
                    }
                });
                balanceDialog.show();
                break;

            // This case, yesterday's earnings and accumulated earnings all open
            // GainForMoneyBoxActivity. The whereComeIn extra names the view that was tapped.
            case R.id.rl_moneyBox:
                bundle = new Bundle();
                bundle.putString("whereComeIn", "rl_moneyBox");
                IntentUtil
                        .startActivity(MoneyBoxActivity.this, GainForMoneyBoxActivity.class,
                                bundle, true);
                break;

            case R.id.tv_yesterdayGold:// 昨天收益
                MyApplication.onEvent(MoneyBoxActivity.this, "存钱罐", "昨日收益");
                bundle = new Bundle();
                bundle.putString("whereComeIn", "tv_yesterdayGold");
                IntentUtil
                        .startActivity(MoneyBoxActivity.this, GainForMoneyBoxActivity.class,
                                bundle, true);
                break;
            // This case and the chart area open the same detail screen, with no extras.
            case R.id.rl_gainForTenThousand:// 万份收益
                IntentUtil.startActivity(MoneyBoxActivity.this,
                        GainPerSevenDayDetailActivity.class, null, true);
                break;
            case R.id.rl_accumulative:// 累计收益
                MyApplication.onEvent(MoneyBoxActivity.this, "存钱罐", "累计收益");
                bundle = new Bundle();
                bundle.putString("whereComeIn", "rl_accumulative");
                IntentUtil
                        .startActivity(MoneyBoxActivity.this, GainForMoneyBoxActivity.class,
                                bundle, true);
                break;
            case R.id.ll_chart:// 7日年化收益率表格
                IntentUtil.startActivity(MoneyBoxActivity.this,
                        GainPerSevenDayDetailActivity.class, null, true);
                break;
            case R.id.tv_switchOut:// 转出
                // Each transfer tap is logged twice: once with the analytics agent under a numeric
                // event id, and once through MyApplication.onEvent.
                MobclickAgent.onEvent(MoneyBoxActivity.this, "446092");
                MyApplication.onEvent(MoneyBoxActivity.this, "存钱罐", "转出");
                SwitchOutCheckIsBundCard();// 检测余额是否可转出
                break;
            case R.id.tv_switchIn:// 转入
                MobclickAgent.onEvent(MoneyBoxActivity.this, "446091");
                MyApplication.onEvent(MoneyBoxActivity.this, "存钱罐", "转入");
                SwitchInCheckIsBundCard();// 进行银行卡绑定检测
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the transfer-in route. Not logged in goes to login. A logged-in user's info is
     * fetched and checked in order: not verified goes to bank binding; an empty xxpasswd goes to
     * BindBankTwoActivity for a result with request code 0; is_binding "0" shows a dialog offering
     * BindBankThreeActivity; otherwise TransFromBankActivity opens.
     */
    private void SwitchInCheckIsBundCard() {
        progressDialog = CommonUtil.createLoadingDialog(MoneyBoxActivity.this,
                "正在检测用户信息");
        if (ExpandShareUtil.getLoginStatus(MoneyBoxActivity.this)) {
            AjaxParams params = new AjaxParams();
            LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
            params.put(Constant.UKEY, loginInfo.getUkey());
            params.put(Constant.UID, loginInfo.getUid());
            AfinalNetTask.getDataByPost(MoneyBoxActivity.this,
                    "https://login.moneybox.example//api-userInfo", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            if (JsonUtil.getCode(t) == 1) {
                                // The results are parsed without the checkedResults test used in
                                // getData. A reply code other than 1 does nothing.
                                UserInfo bean = JsonUtil.jsonToObject(JsonUtil.getResults(context, t), UserInfo.class);
                                if ("0".equals(bean.getIs_verified())) {
                                    ToastUtil.showToast(MoneyBoxActivity.this,
                                            getString(R.string.please_banding));
                                    startActivity(BindBankActivity.class,
                                            null, true);
                                } else {// 已认证
                                    // This is checked only after verification passes, so an
                                    // unverified user always goes to BindBankActivity first,
                                    // whatever the password field holds.
                                    if ("".equals(bean.getXxpasswd())) {
                                        ToastUtil.showToast(MoneyBoxActivity.this, "请设置交易密码");
                                        IntentUtil.startActivityForResult(MoneyBoxActivity.this, BindBankTwoActivity.class, null, true, 0);
                                    } else if ("0".equals(bean.getIs_binding())) {
                                        // With the "取消" and "去绑卡" labels, the sure callback closes
                                        // the dialog and opens BindBankThreeActivity. Cancel only
                                        // closes it.
                                        final OkCancleDialog dialog = new OkCancleDialog(MoneyBoxActivity.this, R.style.MyDialog, "APP只能通过绑定银行卡为存钱罐充值", "取消", "去绑卡");
                                        dialog.setOkCancleListener(new DialogSureInter() {

                                            @Override
                                            public void sure() {
                                                dialog.cancel();
                                                MoneyBoxActivity.this.startActivity(
                                                        BindBankThreeActivity.class,
                                                        null, true);
                                            }
                                        }, new DialogCancleInter() {

                                            @Override
                                            public void cancle() {
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        startActivity(TransFromBankActivity.class,
                                                null, true);
                                    }
                                }
                            }
                        }
                    }, null, true);

        } else {
            ToastUtil.showToast(MoneyBoxActivity.this,
                    getString(R.string.please_login));
            startActivity(LoginActivity.class, null, true);
        }
    }

    private void SwitchOutCheckIsBundCard() {
        // Only the exact string "0.00" blocks the transfer. A null Balance (no balance loaded yet)
        // or any other text opens TransToBankActivity.
        if ("0.00".equals(Balance)) {
            final BalanceRemindDialog balanceDialog = new BalanceRemindDialog(
                    MoneyBoxActivity.this, R.style.MyDialog,
                    "您还没有足够的余额可以进行转出操作");
            balanceDialog.setCanceledOnTouchOutside(false);
            balanceDialog.setOkCancleListener(new TransSureInter() {

                @Override
                public void sure(String transNum) {
                    balanceDialog.cancel();
                }
            }, new DialogCancleInter() {

                @Override
                public void cancle() {
                    balanceDialog.cancel();
                }
            });
            balanceDialog.show();
        } else {
            startActivity(TransToBankActivity.class, null, true);
        }
    }

    // --数字改变动画
    private static void addNumAntion(final TextView tvNum, final double num,
                                     final int flag) {
        // The animation always counts up from 0 to num, over 50 steps sent 20 ms apart, which
        // takes about one second. The handler is created on the calling thread, so the worker
        // thread's messages run setText on that thread.
        final double beforeNum = 0;
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                tvNum.setText(msg.obj.toString() + "");
            }
        };

        // A zero target skips the thread and shows a zero with the right number of decimals. With
        // a flag other than 0, 2 or 4, the message carries no obj.
        if (num == beforeNum) {
            Message msg1 = new Message();
            if (flag == 0) {
                msg1.obj = 0 + "";
            } else if (flag == 4) {
                msg1.obj = "0.0000";
            } else if (flag == 2) {
                msg1.obj = "0.00";
            }
            handler.sendMessage(msg1);
        } else {
            // For example, num 12.5 gives div 0.25, so the steps show 0.25, 0.50 ... 12.50.
            final double div = num / 50;
            new Thread() {
                @Override
                public void run() {
                    // Mode 0 counts in whole numbers, one per 20 ms. For num 3.5 the loop runs
                    // four times and ends at 4.
                    if (flag == 0) {
                        double current = 0;
                        for (double i = 0; i < num; i++) {
                            current++;
                            String nums = "" + (int) current;
                            Message msg = new Message();
                            msg.obj = nums;
                            handler.sendMessage(msg);
                            try {
                                sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        double beginteger = 0;
                        String intStr = "";
                        String endStr = "";

                        for (int i = 0; i < 50; i++) {
                            // Adding div fifty times can drift slightly from num through
                            // floating-point error, so the exact value is sent again after the
                            // loop.
                            beginteger += div;
                            if (flag == 4) {
                                intStr = ArithUtils.round4(beginteger);
                            }
                            if (flag == 2) {
                                intStr = ArithUtils.round2(beginteger);
                            }
                            Message msg = new Message();
                            msg.obj = intStr;
                            handler.sendMessage(msg);

                            try {
                                sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (flag == 4) {
                            // Positive 4-decimal values below 0.001 go through formatSmallNum,
                            // which drops trailing zeros. Everything else passes through roundLost
                            // with 4 places and then round4.
                            if (num > 0) {
                                if (num < 0.001) {
                                    endStr = formatSmallNum(num);
                                } else {
                                    endStr = ArithUtils.round4(ArithUtils
                                            .roundLost(num, 4));
                                }
                            } else {
                                endStr = ArithUtils.round4(ArithUtils
                                        .roundLost(num, 4));
                            }
                        }
                        if (flag == 2) {
                            // The final 2-decimal value is rounded from num itself, not from the
                            // accumulated sum.
                            endStr = ArithUtils.round2(num);
                        }
                        Message msg1 = new Message();
                        msg1.obj = endStr;
                        handler.sendMessage(msg1);
                    }
                }
            }.start();
        }
    }

    private static String formatSmallNum(double num) {
        // The "#.####" pattern keeps at most four decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("#.####");
        return df.format(ArithUtils.roundLost(num, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the flush call in onDestroy.
        a_2.getInstance().init(MoneyBoxActivity.this);
        // Page-level analytics: onPageStart here is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart("MoneyBoxActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyBoxActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView. Without this the receiver would outlive the
        // activity.
        unregisterReceiver(myReceiver);
        a_2.getInstance().flush(MoneyBoxActivity.this);
    }

    // ---广播
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
            getListData();
        }
    }

}
