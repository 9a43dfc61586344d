/*
 * Shows the gold price trend screen. It loads chart data for today, 7 days or 30 days, draws that
 * data through a DrawChart view, and builds per-point time labels for the bottom caption.
 * currentDay holds the selected range, and the retry and pull-to-refresh paths reuse it so they
 * reload the same range. Network callbacks store values in fields (forum link, sellable amount,
 * binding flag, label arrays) that later clicks read, so the buy, sell and forum actions use
 * whatever the last responses supplied. The buy path checks login, real-name verification, trade
 * password and bank binding, in that order, before it opens the purchase screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.ChartResultsInfo;
import com.raltarel.app.bean.GoldChartInfo;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyPropertyInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.DrawChart;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.OkCancleDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 金价走势
 */
public class PriceChartActivity extends BaseActivity  implements XjPrNoFooterView.OnHeaderRefreshListener{
    @ViewInject(id = R.id.ll_goldPriceChart)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_sevenDay, click = "click")
    TextView tvSevenDay;
    @ViewInject(id = R.id.tv_today, click = "click")
    TextView tvToDay;
    @ViewInject(id = R.id.tv_threeTyDay, click = "click")
    TextView tvThreeDay;
    @ViewInject(id = R.id.tv_day)
    TextView tvDay;
    @ViewInject(id = R.id.ll_chart)
    LinearLayout llChart;
    @ViewInject(id = R.id.tv_bottomData)
    TextView tvBottomData;
    @ViewInject(id = R.id.tv_buyGold, click = "click")
    TextView tvBuyGold;
    @ViewInject(id = R.id.tv_sellGold, click = "click")
    TextView tvSellGold;
    @ViewInject(id = R.id.rl_talkGoldPrice, click = "click")
    RelativeLayout rlTalkGoldPrice;
    @ViewInject(id = R.id.tv_goldPrice)
    TextView tvGoldPrice;
    @ViewInject(id = R.id.ll_refreah)
    LinearLayout llRefresh;
    @ViewInject(id = R.id.ll_content)
    LinearLayout llContent;
    @ViewInject(id=R.id.me_pullListView)
    XjPrNoFooterView refreshListView;
    /**
     * Selected range in days: 0 for today, or 7 or 30. The tab clicks set it; refreshClick,
     * onHeaderRefresh and the chart click listener read it to pick the matching request and label
     * array.
     */
    int currentDay = 0;
    /**
     * Forum link from the last successful chart response. It stays null until one arrives, and the
     * forum click passes it on unchanged.
     */
    String talkGoldPrice_url;
    @ViewInject(id = R.id.tv_themeContent)
    TextView tvThemeContent;
    /**
     * Holds "true" or "false" as text, set from the user-info response's binding flag and
     * forwarded to the purchase screen.
     */
    String bandCard;
    /**
     * Sellable amount as text from the property response. It is passed to the sell screen and
     * parsed to decide whether the sell button is enabled, and stays null until that response
     * arrives.
     */
    String can_sell_amount;

    @Override
    protected void initView() {
        setContentView(R.layout.gold_price_chart);
        ActivityManager.addActivity(this);
        // The loading dialog is created and shown here; showRefresh only shows it again if it is
        // not already showing.
        progressDialog = CommonUtil.createLoadingDialogWithoutText(context);
        progressDialog.show();
        tvTitle.setText("金价走势");
        llContainer.addView(view);
        tvRight.setText("金价提醒");
        tvRight.setTextSize(15);
        tvRight.setVisibility(View.VISIBLE);
        // Hides the content and shows the refresh area until a chart response succeeds.
        showRefresh();
        // Resets all three tabs, then highlights today, so the first state matches a tap on the
        // today tab.
        changeBg();
        tvDay.setText("今日金价走势");
        tvToDay.setBackgroundColor(getResources().getColor(R.color.tab_change_color));
        tvToDay.setTextColor(getResources().getColor(R.color.white));
        currentDay = 0;
        getDataByToday(0);
        // Creates the chart view sized to the display width. It must exist before the listener
        // below is attached, and updateChart draws into it.
        addChartViewToMain();
        getCurrentGold();
        // When the user is logged out this opens the login screen, so entering this screen logged
        // out also leads to login.
        getCanSellAmountGold();
        // When the chart fires this callback, the bottom caption resets to the label for the
        // current range: the last of today's labels, or the entry at the fixed Constant index for
        // 7 or 30 days. Exceptions from an array that is null or too short are caught and only
        // printed.
        drawChart.selectDrawChartClickListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                try {
                    if (currentDay == 0) {
                        tvBottomData.setText(buttomText_today[buttomText_today.length - 1]);
                    } else if (currentDay == 7) {
                        tvBottomData.setText(buttomText_seven[Constant.DRAWCHART_TAG_SEVEN]);
                    } else if (currentDay == 30) {
                        tvBottomData.setText(buttomText_thirty[Constant.DRAWCHART_TAG_THIRTY]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A pull-down gesture calls onHeaderRefresh below.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));

    }

    /**
     * Shows the loading dialog unless it is already visible and swaps the content for the refresh
     * area. A successful chart response swaps them back.
     */
    private void showRefresh() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        llContent.setVisibility(View.GONE);
        llRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the pull-down header animation. Both chart callbacks call it first, so it stops whether
     * the request succeeds or fails.
     */
    final void stopRefresh(){
        refreshListView.onHeaderRefreshFinish();
    }

    @Override
    protected void refreshClick() {
        showRefresh();
        getDataByToday(currentDay);
        getCurrentGold();
        getCanSellAmountGold();
    }

    @Override
    protected void getData() {

    }

    @Override
    public void click(View v) {

        switch (v.getId()) {
            case R.id.tv_buyGold:
                // The fast double-click guard stops a double tap from starting two user-info
                // requests or opening two sell screens.
                if (!IntentUtil.isFastDoubleClick()) {
                    MobclickAgent.onEvent(this, "32606");
                    MyApplication.onEvent(this, "金价走势页", "买金");
                    CheckUserInfo();
                }

                break;
            case R.id.tv_sellGold:
                if (!IntentUtil.isFastDoubleClick()) {
                    MobclickAgent.onEvent(this, "32607");
                    MyApplication.onEvent(this, "金价走势页", "卖金");
                    gotoSellGoldActivity();
                }

                break;
            case R.id.rl_talkGoldPrice:
                MobclickAgent.onEvent(this, "32608");
                MyApplication.onEvent(this, "金价走势页","马上参加");
                Bundle bundle9 = new Bundle();
                bundle9.putString("from", "banner");
                // Passes talkGoldPrice_url, which is null if no chart response has succeeded yet.
                bundle9.putString("url", talkGoldPrice_url);
                bundle9.putString("qution_title", "金价走势论坛");
                IntentUtil.startActivity(this, HelpCenterActivity.class, bundle9, true);
                break;
            case R.id.tv_today:
                // Each tab first resets all three tabs to a white background, then highlights
                // itself, so only one tab looks selected. It also refreshes the current price.
                changeBg();
                getCurrentGold();
                MobclickAgent.onEvent(this, "32601");
                MyApplication.onEvent(this, "金价走势页", "今日");
                tvDay.setText("今日金价走势");
                tvToDay.setBackgroundColor(getResources().getColor(R.color.tab_change_color));
                tvToDay.setTextColor(getResources().getColor(R.color.white));
                progressDialog.show();
                currentDay = 0;
                getDataByToday(0);
                // today's data may not have loaded yet
                if (buttomText_today != null && buttomText_today.length > 0) {
                    tvBottomData.setText(buttomText_today[buttomText_today.length - 1]);
                }
                break;
            // Unlike the today tab, the 7-day and 30-day tabs don't set the bottom caption here;
            // for those ranges it is set only in the chart click listener.
            case R.id.tv_sevenDay:
                changeBg();
                getCurrentGold();
                MobclickAgent.onEvent(this, "32602");
                MyApplication.onEvent(this, "金价走势页", "近7日");
                tvDay.setText("七日金价走势");
                tvSevenDay.setBackgroundColor(getResources().getColor(R.color.tab_change_color));
                tvSevenDay.setTextColor(getResources().getColor(R.color.white));
                progressDialog.show();
                currentDay = 7;
                getDataByToday(7);
                break;
            case R.id.tv_threeTyDay:
                changeBg();
                getCurrentGold();
                MobclickAgent.onEvent(this, "32603");
                MyApplication.onEvent(this, "金价走势页", "近30日");
                tvDay.setText("30日金价走势");
                tvThreeDay.setBackgroundColor(getResources().getColor(R.color.tab_change_color));
                tvThreeDay.setTextColor(getResources().getColor(R.color.white));
                progressDialog.show();
                currentDay = 30;
                getDataByToday(30);
                break;
            case R.id.tv_textBack:
                // This case only records the analytics events.
                MobclickAgent.onEvent(this, "32605");
                MyApplication.onEvent(this, "金价走势页", "返回");
                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "32604");
                MyApplication.onEvent(this, "金价走势页", "金价提醒");
                // The stored user info is read before the login check. Logged-in users with uFrom
                // 0 open the reminder screen, other logged-in users get a toast of the text
                // ExpandShareUtil returns, and logged-out users go to login.
                LoginInfo userInfo1 = ExpandShareUtil.getUserInfo(PriceChartActivity.this);
                if (ExpandShareUtil.getLoginStatus(this)) {
                    if (userInfo1.getuFrom() == 0) {
                        IntentUtil.startActivity(this, GoldPriceActivity.class, null, true);
                    } else {
                        ToastUtil.showToast(this, ExpandShareUtil.getWeiCaiFuInfo(this));
                    }
                } else {
                    IntentUtil.startActivity(this, LoginActivity.class, null, true);
                }
                break;
        }

    }

    /**
     * Users whose uFrom is 1 get only a toast, whatever their login state. Otherwise, logged-in
     * users post ukey and uid for user info, and the response picks one screen. The checks run in
     * this order: not verified, then empty trade password, then unbound with zero balance, then
     * purchase. The checks compare strings, so a balance of "0" does not match "0.00".
     */
    private void CheckUserInfo() {
        if (ExpandShareUtil.getUserInfo(this).getuFrom() == 1) {
            ToastUtil.showToast(this, ExpandShareUtil.getWeiCaiFuInfo(this));
        } else {
            if (ExpandShareUtil.getLoginStatus(this)) {
                AjaxParams params = new AjaxParams();
                LoginInfo info = ExpandShareUtil.getUserInfo(this);
                params.put(Constant.UKEY, info.getUkey());
                params.put(Constant.UID, info.getUid());
                AfinalNetTask.getDataByPost(this, "https://login.app.example//api-userInfo", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Only code 1 is acted on, but hideProDlg runs for any code.
                        if (JsonUtil.getCode(response) == 1) {
                            String result = JsonUtil.getResults(PriceChartActivity.this, response);
                            UserInfo userInfo = JsonUtil.jsonToObject(result, UserInfo.class);
                            // bandCard is "false" only when the binding flag is exactly "0"; any
                            // other value, null included, gives "true".
                            if ("0".equals(userInfo.getIs_binding())) {
                                bandCard = "false";
                            } else {
                                bandCard = "true";
                            }
                            if ("0".equals(userInfo.getIs_verified())) {
                                //未实名认证
                                ToastUtil.showToast(PriceChartActivity.this, getString(R.string.please_trueName));
                                IntentUtil.startActivity(PriceChartActivity.this, BindBankActivity.class, null, true);
                            } else if ("".equals(userInfo.getXxpasswd())) {
                                //未设置交易密码
                                ToastUtil.showToast(PriceChartActivity.this, "请设置交易密码");
                                // Opens the password screen for a result with request code 0.
                                IntentUtil.startActivityForResult(PriceChartActivity.this, BindBankTwoActivity.class, null, true, 0);
                            } else if ("0".equals(userInfo.getIs_binding()) && "0.00".equals(userInfo.getBalance())) {
                                //未绑定银行卡
                                OkCancleDialog dialog = new OkCancleDialog(PriceChartActivity.this, R.style.MyDialog, "绑定银行卡才能完成交易", "取消", "去设置");
                                // Both buttons close the dialog; only the confirm button opens the
                                // bank binding screen, for a result with request code 0.
                                dialog.setOkCancleListener(new DialogSureInter() {
                                    @Override
                                    public void sure() {
                                        dialog.cancel();
                                        IntentUtil.startActivityForResult(PriceChartActivity.this, BindBankThreeActivity.class, null, true, 0);
                                    }
                                }, new DialogCancleInter() {
                                    @Override
                                    public void cancle() {
                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            } else {
                                //进入购买金生宝活期界面
                                if ("0".equals(userInfo.getIs_binding())) {
                                    // PAY_METHOD is a static shared value. This method sets it
                                    // only for unbound users, so for bound users it keeps whatever
                                    // value it already held.
                                    Constant.PAY_METHOD = 2;
                                }
                                Bundle bundle1 = new Bundle();
                                // The product id and type are fixed and match the values
                                // gotoSellGoldActivity sends.
                                bundle1.putString("obj_id", "8001");
                                bundle1.putString("proType", "0");
                                bundle1.putString("proName", "金生宝活期");
                                bundle1.putString("bandCard", bandCard);
                                bundle1.putString("bankName", userInfo.getBank_name());
                                bundle1.putString("bankCardNum", userInfo.getCard_no());
                                bundle1.putString("last_pay_method", userInfo.getLast_pay_method());
                                bundle1.putString("balance",userInfo.getBalance());
                                IntentUtil.startActivity(PriceChartActivity.this, BuyGoldActivity.class, bundle1, true);
                            }
                        }
                        hideProDlg();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        hideProDlg();
                    }
                }, null, true, false, "MeFragment");
            } else {
                ToastUtil.showToast(this, getString(R.string.please_login));
                IntentUtil.startActivity(this, LoginActivity.class, null, true);
            }
        }
    }

    /**
     * Fetches the user's property data and styles the sell button from the sellable amount.
     * Logged-out users get a toast and the login screen instead.
     */
    private void getCanSellAmountGold() {
        if (ExpandShareUtil.getLoginStatus(PriceChartActivity.this)) {
            AjaxParams params = new AjaxParams();
            LoginInfo info = ExpandShareUtil.getUserInfo(this);
            params.put(Constant.UKEY, info.getUkey());
            params.put(Constant.UID, info.getUid());
            AfinalNetTask.getDataByPost(PriceChartActivity.this, "https://login.app.example//api4-user-myproperty", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            if (JsonUtil.getCode(response) == 1) {
                                // A code of 1 with results that fail checkedResults shows the
                                // no-data toast and leaves the button as it was.
                                if (JsonUtil.checkedResults(PriceChartActivity.this, response)) {
                                    String results = JsonUtil.getResults(PriceChartActivity.this, response);
                                    MyPropertyInfo myPropertyInfo = JsonUtil.jsonToObject(results,
                                            MyPropertyInfo.class);
                                    can_sell_amount = myPropertyInfo.getCan_sell_amount();
                                    int tvButtonPaddingTop = getResources().getDimensionPixelSize(R.dimen.price_chart_padding_top);
                                    int tvButtonPaddingLeft = getResources().getDimensionPixelSize(R.dimen.price_chart_padding_left);
                                    // The text is parsed as a number, so "0.000" counts as zero
                                    // and disables the button with grey styling, while "1.25"
                                    // enables it.
                                    if (Double.parseDouble(can_sell_amount) == 0) {
                                        tvSellGold.setEnabled(false);
                                        tvSellGold.setBackgroundResource(R.drawable
                                                .nogold_sell_background_shape);
                                        tvSellGold.setTextColor(context.getResources().getColor(R.color.bt_gray));
                                        // Padding is set again after each background change
                                        // because setBackgroundResource can replace the view's
                                        // padding with the drawable's own.
                                        tvSellGold.setPadding(tvButtonPaddingLeft, tvButtonPaddingTop, tvButtonPaddingLeft, tvButtonPaddingTop);
                                    } else {
                                        tvSellGold.setEnabled(true);
                                        tvSellGold.setBackgroundResource(R.drawable
                                                .price_chart_button_shape);
                                        tvSellGold.setTextColor(context.getResources().getColor(R.color.jinbaoli_gain_color));
                                        tvSellGold.setPadding(tvButtonPaddingLeft, tvButtonPaddingTop, tvButtonPaddingLeft, tvButtonPaddingTop);
                                    }
                                } else {
                                    ToastUtil.showToast(PriceChartActivity.this, getString(R.string.notget_data));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {

                        }
                    }, null,
                    true, false, "MeFragment");
        } else {
            ToastUtil.showToast(this, getString(R.string.please_login));
            IntentUtil.startActivity(this, LoginActivity.class, null, true);
        }
    }


    private void gotoSellGoldActivity() {
        // can_sell_amount is null here if the property response has not arrived yet.
        Bundle bundle = new Bundle();
        bundle.putString("obj_id", "8001");
        bundle.putString("proType", "0");
        bundle.putString("can_sell_amount", can_sell_amount);
        IntentUtil.startActivity(this, SellGoldActivity.class, bundle, true);
    }

    private void getCurrentGold() {
        AjaxParams requestParams = new AjaxParams();
        // Posts with no parameters; on code 1 it shows the buy price from the result.
        AfinalNetTask.getDataByPost(this, "https://login.app.example//api-getgold", requestParams, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {

                        if (JsonUtil.getCode(response) == 1) {
                            String result = JsonUtil.getResults(context, response);
                            GoldPriceInfo info = JsonUtil.jsonToObject(result, GoldPriceInfo.class);
                            tvGoldPrice.setText(info.getBuy());
                        }
                    }

                }, null, true


        );
    }

    //配置7日，30日，今日，3个按钮的文本颜色，及背景颜色。
    private void changeBg() {
        tvToDay.setBackgroundColor(getResources().getColor(R.color.white));
        tvSevenDay.setBackgroundColor(getResources().getColor(R.color.white));
        tvThreeDay.setBackgroundColor(getResources().getColor(R.color.white));
        tvToDay.setTextColor(getResources().getColor(R.color.tab_change_color));
        tvSevenDay.setTextColor(getResources().getColor(R.color.tab_change_color));
        tvThreeDay.setTextColor(getResources().getColor(R.color.tab_change_color));
    }

    //调用今日接口：7日：30日接口
    private void getDataByToday(final int DAY) {
        // The default URL is today's, so any DAY other than 7 or 30 fetches today's data. For
        // example, DAY 15 loads today's URL, and setListData then fills today's labels.
        String getUrl = "https://login.app.example/?s=api-goldavg-type-1mjsb";
        if (DAY == 0) {
            getUrl = "https://login.app.example/?s=api-goldavg-type-1mjsb";
        } else if (DAY == 7) {
            getUrl = "https://login.app.example/?s=api-goldavg-type-7d";
        } else if (DAY == 30) {
            getUrl = "https://login.app.example/?s=api-goldavg-type-30d";
        }
        AfinalNetTask.getDataByPost(this, getUrl, new AjaxParams(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        stopRefresh();

                        if (JsonUtil.getCode(response) == 1) {
                            // On success the refresh area is hidden and the content shown again.
                            llRefresh.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                            String result = JsonUtil.getResults(PriceChartActivity.this, response);
                            GoldChartInfo goldChartInfo = JsonUtil.jsonToObject(result,
                                    GoldChartInfo.class);
                            // The forum link and theme text are replaced on every successful load,
                            // whatever the range.
                            talkGoldPrice_url = goldChartInfo.getForum_url();
                            tvThemeContent.setText(goldChartInfo.getTheme_content());
                            setListData(goldChartInfo, DAY);
                        } else {
                            // Clearing first matters: if an earlier failure already placed
                            // tvRefresh here, adding it again while it still has this parent would
                            // throw IllegalStateException.
                            llRefresh.removeAllViews();
                            llRefresh.addView(tvRefresh);
                            llContent.setVisibility(View.GONE);
                            llRefresh.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        stopRefresh();
                        llRefresh.removeAllViews();
                        llRefresh.addView(tvRefresh);
                        llContent.setVisibility(View.GONE);
                        llRefresh.setVisibility(View.VISIBLE);
                    }
                }, null, true


        );
    }


    /**
     * Today's labels; null until a today response has been processed.
     */
    String[] buttomText_today;
    /**
     * Starts with seven slots. The 7-day loop writes one label per result into it and grows it
     * when that list holds more than seven entries.
     */
    String[] buttomText_seven = {"", "", "", "", "", "", ""};
    /**
     * Results of the last response. It is replaced only when a response carries non-null results,
     * otherwise the previous list is used to build the labels.
     */
    private List<ChartResultsInfo> lists = new ArrayList<>();
    String[] buttomText_thirty;

    //为详情列表绑定数据
    final void setListData(final GoldChartInfo goldChartInfo, int Day_Tag) {
        // The chart is redrawn only when results are present; the labels are then built from lists
        // in every case.
        if (goldChartInfo.getResults() != null) {
            lists = goldChartInfo.getResults();
            updateChart(goldChartInfo, Day_Tag);
        }
        if (Day_Tag == 7) {
            if (lists.size() > buttomText_seven.length) {
                // For example, 9 results in the 7-day range replace the seven-slot array with a
                // nine-slot one, while 5 results reuse the existing array.
                buttomText_seven = new String[lists.size()];
            }
            for (int i = 0; i < lists.size(); i++) {
                // Concatenating with an empty string turns the value into text, so a null time
                // becomes "null".
                String time = lists.get(i).getPrice_time() + "";
                buttomText_seven[i] = "" + time;
            }
        } else if (Day_Tag == 30) {
            // The 30-day and today arrays are resized to the list each time; the 7-day array only
            // grows when needed.
            buttomText_thirty = new String[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                String time = lists.get(i).getPrice_time() + "";
                buttomText_thirty[i] = "" + time;
            }
        } else {
            // This branch covers tag 0 and any other tag that is not 7 or 30.
            buttomText_today = new String[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                String time = lists.get(i).getPrice_time() + "";
                buttomText_today[i] = "" + time;
            }
        }

    }

    /**
     * Created in addChartViewToMain and null before that runs.
     */
    private DrawChart drawChart;
    /**
     * Passed to the chart and used as the analytics page name, so onPageStart and onPageEnd match.
     */
    private String Tag = "PriceChartActivity";

    private void addChartViewToMain() {
        // The chart width is the full display width in pixels.
        int mWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        drawChart = new DrawChart(this, mWidth);
        llChart.addView(drawChart);

    }

    //调用DrawChart自定义类，把数据绑定到方法中，由方法把数据画到图中。
    private void updateChart(GoldChartInfo goldChartInfo, int Day_Tag) {
        // Exceptions thrown by the chart while adding the points are caught and printed, so a
        // malformed response does not end the activity.
        try {
            drawChart.addPlist(Tag, Day_Tag, goldChartInfo, goldChartInfo.getResults());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The page-start and resume calls here pair with the page-end and pause calls in onPause,
        // which use the same Tag.
        super.onResume();
        a_2.getInstance().init(this);
        MobclickAgent.onPageStart(Tag);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Tag);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        // Reloads the current range and the price but not the sellable amount, unlike
        // refreshClick. The content stays hidden until the chart response succeeds.
        showRefresh();
        getDataByToday(currentDay);
        getCurrentGold();
    }
}
