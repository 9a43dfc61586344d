/*
 * Shows the detail of one trade order. initView reads the order id, product type, source and
 * bound-card extras from the launching Intent, and getData posts the order id with the stored user
 * key and id to one of two endpoints, picked by whether comeFrom is "JinShengBao". A successful
 * reply is parsed into OrderDetailInfo and passed to setViewData, which picks labels, visible rows
 * and truncated number text from the order type, product type, source and red-packet flag.
 * setViewData then stores the web status and order type in fields, and for statuses -1 and -2
 * getFialReason fetches reasons that parseFailString lists. Pulling the header down runs getData
 * again, and the bottom bar and question icon open a dial prompt and a rules dialog.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.OrderDetailInfo;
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
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.CallPhoneDialog;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {
    /**
     * Pull-to-refresh header; onHeaderRefresh reloads the order, and every exit path of getData
     * calls stopRefresh so the spinner is cleared.
     */
    @ViewInject(id = R.id.me_pullListView)
    XjPrNoFooterView refreshListView;
    @ViewInject(id = R.id.ll_order_detail)
    LinearLayout llContainer;
    /**
     * Taken from the "orderId" Intent extra and sent as order_id on every load.
     */
    private String orderId;
    // 订单编号
    @ViewInject(id = R.id.tv_orderNumber)
    TextView orderNumber;

    // 订单类型名字
    @ViewInject(id = R.id.tv_orderType)
    TextView orderType;

    // 提交时间
    @ViewInject(id = R.id.tv_payTime)
    TextView payTime;
    // 成交时间
    @ViewInject(id = R.id.tv_successTime)
    TextView successTime;
    // 买入价格
    @ViewInject(id = R.id.tv_buyPrice)
    TextView buyPrice;
    // 买入金额/收款账户
    @ViewInject(id = R.id.tv_buyAount)
    TextView buyAcount;
    // 支付金额
    @ViewInject(id = R.id.tv_payMoney)
    TextView payMoney;
    // 订单状态
    @ViewInject(id = R.id.tv_orderStatus)
    TextView orderAStatus;
    // 联系客服
    @ViewInject(click = "click", id = R.id.ll_bottom)
    LinearLayout llCall;
    // 产品名称
    @ViewInject(id = R.id.tv_proName)
    TextView tvProName;
    // 订单状态对应静态码
    private String status;
    // 订单类型
    private String orderKind;
    // 支付费用项
    @ViewInject(id = R.id.ll_payMethod)
    LinearLayout llPayMethod;
    // 转出银行账号
    @ViewInject(id = R.id.tv_payMethod)
    TextView tvPayMethod;
    /**
     * "JinShengBao" selects the first endpoint and the real-account texts; any other value, null
     * included, selects the second endpoint and the trial-money texts.
     */
    private String comeFrom;
    // 金生宝用
    private String bandCard;
    private String objAmount;
    // 支付失败原因
    @ViewInject(id = R.id.tv_failReson)
    TextView tvFailReason;
    @ViewInject(id = R.id.ll_fialReason)
    LinearLayout llFailReson;
    /**
     * Opens the rules dialog built from text1 to text3; setViewData makes it invisible for proType
     * 1 and 2, keeping its layout space.
     */
    @ViewInject(click = "click", id = R.id.iv_question)
    ImageView ivQuestion;
    /**
     * Help lines for the rules dialog, set only when proType is "3" or "4"; for any other proType
     * they stay null.
     */
    private String text1;
    private String text2;
    private String text3;
    // 定义到期本息
    @ViewInject(id = R.id.tv_daoqibenxi)
    TextView tvDaoQiBenXi;
    // 卖出金额
    @ViewInject(id = R.id.tv_getMoney)
    TextView tvGetMoney;
    @ViewInject(id = R.id.rl_getMoney)
    RelativeLayout rlGetMoney;
    // 手续费
    @ViewInject(id = R.id.tv_shouXuFei)
    TextView tvShouXuFei;


    @ViewInject(id = R.id.rl_shouXuFei)
    RelativeLayout rlShouXuFei;

    // 收益
    @ViewInject(id = R.id.rl_SY)
    RelativeLayout rlSY;
    // 到期时间
    @ViewInject(id = R.id.rl_DQTime)
    RelativeLayout rlDQTime;
    // 到期本息
    @ViewInject(id = R.id.rl_DQBX)
    RelativeLayout rlDQBX;
    // 价格
    @ViewInject(id = R.id.rl_Price)
    RelativeLayout rlPrice;
    // 重量
    @ViewInject(id = R.id.rl_grams)
    RelativeLayout rlGrams;
    // 成交时间
    @ViewInject(id = R.id.ll_completeTime)
    LinearLayout llCompleteTime;
    // 敬请等待到账时间
    @ViewInject(id = R.id.ll_aboutGetMoneyTime)
    LinearLayout llAboutGetMoneyTime;
    //实际到账时间
    @ViewInject(id = R.id.tv_aboutGetMoneyTime)
    TextView tvAboutGetMoneyTime;
    // proType 4为金保利  proType 3 为金抵利
    private String proType;

    // 购买时金价
    @ViewInject(id = R.id.tv_buygoldprice)
    TextView tvBuyGoldPrice;
    // 年化收益率
    @ViewInject(id = R.id.tv_yearSY)
    TextView tvYearSY;
    // 到期时间
    @ViewInject(id = R.id.tv_DQTime)
    TextView tvDQTime;
    // 到期本息
    @ViewInject(id = R.id.tv_DQBX)
    TextView tvDQBX;
    // 购买时金额/购买克数
    @ViewInject(id = R.id.tv_textBuyAmount)
    TextView tvTextBuyAmount;
    // 支付金额/卖出克数
    @ViewInject(id = R.id.tv_textPayMoney)
    TextView tvTextPayMoney;


    // 抵扣金额 ---平台红包
    @ViewInject(id = R.id.tv_DiKouMoneyValue)
    TextView tvDiKouMoneyValue;
    /**
     * The deduction and order-money rows are shown only when the red-packet flag is "1"; their
     * labels and values are rewritten differently for buy orders and other orders.
     */
    @ViewInject(id = R.id.rl_DiKouMoney)
    RelativeLayout rlDiKouMoney;
    @ViewInject(id = R.id.tv_OrderMoneyValue)
    TextView tvOrderMoneyValue;
    /**
     * Relabelled to the order-money caption for non-buy red-packet orders, so this row then holds
     * the red packet plus the paid amount.
     */
    @ViewInject(id = R.id.tv_DiKouMoneyText)
    TextView tvDiKouMoneyText;
    /**
     * Its caption becomes the bought-grams label for non-buy red-packet orders.
     */
    @ViewInject(id = R.id.rl_OrderMoney)
    RelativeLayout rlOrderMoney;
    @ViewInject(id = R.id.tv_OrderMoneyText)
    TextView tvOrderMoneyText;

    /**
     * Runs before any load: it must set orderId, comeFrom, proType and bandCard, because getData
     * and setViewData read these fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.order_detail);
        // Registers this screen with the app-wide activity list kept by ActivityManager.
        ActivityManager.addActivity(this);
        progressDialog = CommonUtil.createLoadingDialog(this, "正在加载详情");
        bandCard = getIntent().getStringExtra("bandCard");
        tvTitle.setText("交易详情");
        llContainer.addView(view);
        orderId = getIntent().getStringExtra("orderId");
        proType = getIntent().getStringExtra("proType");
        comeFrom = getIntent().getStringExtra("comeFrom");

        // Only proType "4" and "3" get rule texts; the same proType also drives which rows
        // setViewData hides.
        if ("4".equals(proType)) {
            text1 = "1.金保利到期保底本息不受金价波动影响，我们承诺按买入金价计算最低保底收益。";
            text2 = "2.如当前金价<买入金价，市值=(本金+黄金收益)*买入金价";
            text3 = "3.如当前金价>=买入金价，市值=(本金+黄金收益)*当前金价";
        } else if ("3".equals(proType)) {
            text1 = "1.金抵利黄金收益是在您买入产品时，提前计算出您应获得的黄金收益克数。";
            text2 = "2.到期本息 = 买入金额(元)+ 黄金收益(克)";
            text3 = "3.黄金收益 = 买入金额 / 买入金价*年化黄金收益*已计息天数/365";
        }
        // Enables pull-down refresh with a circular progress drawable; onHeaderRefresh is the only
        // entry point to getData shown here.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
    }

    /**
     * Fetches the order and fills the view, and stops the refresh animation on every path:
     * offline, success or failure.
     */
    @Override
    protected void getData() {
        // Without a connection it shows a toast and ends the refresh at once, so no request is
        // sent.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this,
                    getString(R.string.net_exception));
            stopRefresh();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("order_id", orderId);
        // The user key and id come from the stored login info and go with the order id in the POST
        // body.
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        String url = "";
        // Both branches use identical callbacks and differ only in the endpoint chosen by
        // comeFrom.
        if ("JinShengBao".equals(comeFrom)) {
            url = "https://login.service.example//api4-order-detail";


            AfinalNetTask.getDataByPost(this, url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    stopRefresh();
                    // A reply whose code is not 1 is dropped silently apart from ending the
                    // refresh; only code 1 with results that pass checkedResults reaches
                    // setViewData.
                    if (JsonUtil.getCode(t) == 1) {
                        if (!JsonUtil.checkedResults(OrderDetailActivity.this, t)) {
                            ToastUtil.showToast(OrderDetailActivity.this,
                                    getString(R.string.notget_data));
                            return;
                        }
                        final OrderDetailInfo orderDetailInfo = JsonUtil
                                .jsonToObject(
                                        JsonUtil.getResults(
                                                OrderDetailActivity.this,
                                                t),
                                        OrderDetailInfo.class);
                        setViewData(orderDetailInfo);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    stopRefresh();
                }
            }, null, true);

        } else {
            // Endpoint used for every source other than "JinShengBao".
            url = "https://login.service.example//Simulation-order-detail";


            AfinalNetTask.getDataByPost(this, url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    stopRefresh();
                    if (JsonUtil.getCode(t) == 1) {
                        if (!JsonUtil.checkedResults(OrderDetailActivity.this, t)) {
                            ToastUtil.showToast(OrderDetailActivity.this,
                                    getString(R.string.notget_data));
                            return;
                        }
                        final OrderDetailInfo orderDetailInfo = JsonUtil
                                .jsonToObject(
                                        JsonUtil.getResults(
                                                OrderDetailActivity.this,
                                                t),
                                        OrderDetailInfo.class);
                        setViewData(orderDetailInfo);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    stopRefresh();
                }
            }, null, true);

        }
    }

    /**
     * Ends the header refresh; getData calls it from each of its exit paths.
     */
    final void stopRefresh() {
        refreshListView.onHeaderRefreshFinish();
    }

    /**
     * Reads orderKind and status, so it must run after setViewData has assigned both, as it does
     * there. The type starts as "sell" for order type "3" and "buy" otherwise, then becomes "sell"
     * if status is "3". Example: order type "1" with status "-1" sends type=buy.
     */
    private void getFialReason() {
        AjaxParams params = new AjaxParams();
        String type = "3".equals(orderKind) ? "sell" : "buy";
        type = status.equals("3") ? "sell" : type;
        params.put("type", type);
        // A reply whose code is not 1, or whose results fail checkedResults, leaves the failure
        // row untouched.
        AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=api-someerror", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (JsonUtil.getCode(t) == 1) {
                    if (!JsonUtil.checkedResults(OrderDetailActivity.this, t)) {
                        return;
                    }
                    parseFailString(t);
                }
            }
        }, null, false);
    }

    /**
     * Joins every element of the "results" array with CRLF, then shows the failure row with that
     * text. An empty array shows the row with empty text. A malformed reply or a missing key is
     * caught and printed, and the row keeps its previous state.
     */
    public void parseFailString(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                stringBuffer.append(jsonArray.get(i) + "\r\n");
            }
            llFailReson.setVisibility(View.VISIBLE);
            tvFailReason.setText(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every detail row from one reply. Later blocks overwrite labels and values set by
     * earlier ones, so the order of the blocks decides what is shown. The red-packet block runs
     * after the sell block, and the gift block comes last.
     */
    final void setViewData(OrderDetailInfo outInfo) {
        // type
        // 3 卖出 // 1 买入 // 7不判断
        // 作以限制定期 最上方加 卖出金额 下方加 手续费
        if ("3".equals(outInfo.getType())) {// 卖出
            // Sell orders hide the payment row and show the sold amount with 2 decimals and the
            // fee with 3 decimals.
            llPayMethod.setVisibility(View.GONE);


            tvBuyGoldPrice.setText("卖出金价");
            rlGetMoney.setVisibility(View.VISIBLE);
            tvGetMoney.setText(StrUtil.subDotNum(outInfo.getMoney_amount(), 2) + "元");


            rlShouXuFei.setVisibility(View.VISIBLE);
            StrUtil.subDotNumNoCludeDot(outInfo.getFee(), 2);
            tvShouXuFei.setText(StrUtil.subDotNumNoCludeDot(outInfo.getFee(), 3) + "元");


        } else {
            rlGetMoney.setVisibility(View.GONE);
            rlShouXuFei.setVisibility(View.GONE);
            llPayMethod.setVisibility(View.VISIBLE);
            // As in getData, a null comeFrom is treated as not "JinShengBao".
            if ("JinShengBao".equals(comeFrom)) {
                // For "JinShengBao", an empty account id hides the payment row; "-1" or "0" means
                // the piggy-bank account, and any other id shows bank name and number.
                if (TextUtils.isEmpty(outInfo.getAccount_id())) {
                    llPayMethod.setVisibility(View.GONE);
                } else {
                    llPayMethod.setVisibility(View.VISIBLE);
                    if ("-1".equals(outInfo.getAccount_id())
                            || "0".equals(outInfo.getAccount_id())) {
                        tvPayMethod.setText("存钱罐");
                    } else {
                        tvPayMethod.setText(outInfo.getBank_name() + "("
                                + outInfo.getBank_no() + ")");
                    }
                }
            } else {
                tvPayMethod.setText("体验金");
            }
        }
        // 隐藏收益、到期时间和到期本息
        if ("0".equals(proType) || "6".equals(proType)) {
            rlSY.setVisibility(View.GONE);
            rlDQTime.setVisibility(View.GONE);
            rlDQBX.setVisibility(View.GONE);
        } else if ("3".equals(proType)) {
            // 去掉部分字段
            rlPrice.setVisibility(View.GONE);
            rlGrams.setVisibility(View.GONE);
        } else if ("4".equals(proType)) {
            // 代表金保利 修改定期本息显示的名称
            tvDaoQiBenXi.setText("到期保底本息");
        } else if ("2".equals(proType) || "1".equals(proType)) {
            ivQuestion.setVisibility(View.INVISIBLE);
        }

        // obj_rate
        String strRate = outInfo.getObj_rate();
        // The rate is a fraction scaled to percent before rounding: 0.0525 becomes 5.25, then
        // round2 formats it and a percent sign is appended.
        if (strRate != null) {
            double rate = StrUtil.strToDouble(strRate);
            String num = ArithUtils.round2(100 * rate);
            LogUtil.i("xiao", "strRate:" + rate + " num:" + num);
            tvYearSY.setText(num + "%");
        }
        tvDQTime.setText((outInfo.getEnd_time()));
        tvDQBX.setText((outInfo.getMy_end_amount()));

        // order_id
        orderNumber.setText(outInfo.getOrder_id());
        // productName
        if (outInfo.getTypetitle().length() > 10) {
            String orderTitle = outInfo.getTypetitle().substring(0, 10);
            orderType.setText(orderTitle + "...");
        } else {
            orderType.setText(outInfo.getTypetitle());
        }
        // order_time
        payTime.setText(outInfo.getOrder_time());
        // complete_time
        if ("3".equals(outInfo.getType()))// 卖出判断成交时间
        {
            if ("处理中".equals(outInfo.getStatus())) {
                llCompleteTime.setVisibility(View.GONE);
                llAboutGetMoneyTime.setVisibility(View.VISIBLE);
                tvAboutGetMoneyTime.setText(outInfo.getArrive_date());
            } else {
                successTime.setText(outInfo.getComplete_time());
                llAboutGetMoneyTime.setVisibility(View.GONE);
            }
        } else {
            llCompleteTime.setVisibility(View.GONE);
            llAboutGetMoneyTime.setVisibility(View.GONE);
        }
        // price
        String tempPrice = outInfo.getPrice().replace("-", "");
        String tempPriceN = tempPrice
                .substring(0, tempPrice.indexOf(".") + 3);
        buyPrice.setText(tempPriceN + "元/克");

        // money_amount
        String tempMoney = outInfo.getMoney_amount().replace("-", "");
        // tempMoney and its dot index are reused below to cut the money amount to two decimals for
        // non-sell orders.
        int tempMDC = tempMoney.indexOf(".");
        if ("3".equals(outInfo.getType()))// 如果类型是卖出
        {
            tvTextBuyAmount.setText("收款账户");

            // For sell orders the account text depends on bandCard. With no bound-card extra, only
            // pay method "1" shows the bank and anything else shows the piggy bank. With one, only
            // "2" shows the piggy bank and anything else shows the bank.
            if ("JinShengBao".equals(comeFrom)) // 金生宝
            {
                if (TextUtils.isEmpty(bandCard))// 如果没有绑定银行卡列表
                {
                    if (outInfo.getPay_method().equals("1")) {
                        buyAcount.setText(outInfo.getBank_name() + "("
                                + outInfo.getBank_no() + ")");
                    } else {
                        buyAcount.setText("存钱罐");
                    }
                } else {
                    if (outInfo.getPay_method().equals("2")) {
                        buyAcount.setText("存钱罐");
                    } else {
                        buyAcount.setText(outInfo.getBank_name() + "("
                                + outInfo.getBank_no() + ")");
                    }
                }

            } else {
                buyAcount.setText("体验金账户");
            }
        } else // 买入显示购买克数
        {
            // 购买克数显示时 五位小数
            if (outInfo.getObj_amount() != null) {
                String tempObj_amount = outInfo.getObj_amount().replace("-", "");
                tempObj_amount = tempObj_amount
                        .substring(0, tempObj_amount.indexOf(".") + 5);
                buyAcount.setText(tempObj_amount + "克");


            }
        }


        // 卖出时显示卖出克数
        if (outInfo.getType().equals("3")) {
            tvTextPayMoney.setText("卖出克数");
            String tempObj_amount = outInfo.getObj_amount().replace("-", "");
            tempObj_amount = tempObj_amount
                    .substring(0, tempObj_amount.indexOf(".") + 5);
            payMoney.setText(tempObj_amount + "克");
        } else {
            payMoney.setText(tempMoney.substring(0, tempMDC + 3) + "元");
        }

        // Buy orders swap the two main rows: the money amount goes to the upper row and the bought
        // grams to the lower one, overwriting what was set above.
        if (("1").equals(outInfo.getType())) {
            tvTextBuyAmount.setText("买入金额");
            buyAcount.setText(tempMoney.substring(0, tempMDC + 3) + "元");
            // 买入金额下面显示 “买入克数”当输入金额时，输入框下方标签显示为“买入克数”
            tvTextPayMoney.setText("买入克数");
            // 购买克数显示时 五位小数
            String tempObj_amount = outInfo.getObj_amount().replace("-", "");
            tempObj_amount = tempObj_amount
                    .substring(0, tempObj_amount.indexOf(".") + 5);

            payMoney.setText(tempObj_amount + "克");

            if (("1").equals(outInfo.getIs_use_red_packet())) {
                rlDiKouMoney.setVisibility(View.VISIBLE);// 抵扣显示
                rlOrderMoney.setVisibility(View.VISIBLE);// 订单金额显示

                // DecimalFormat rounds where the substring cuts elsewhere truncate. The order
                // total is red packet plus paid amount: 10 and 90 give 100.00. The red-packet text
                // is parsed without stripping a minus sign.
                DecimalFormat df = new DecimalFormat("######0.00");
                double diKouMoneyValue = Double.parseDouble(outInfo.getRed_packet_money_amount());
                double orderMoneyValue = diKouMoneyValue + Double.parseDouble(outInfo.getMoney_amount().replace("-", ""));
                tvDiKouMoneyValue.setText(df.format(diKouMoneyValue) + "元");
                tvOrderMoneyValue.setText(df.format(orderMoneyValue) + "元");

                // Same value as set above, under the actual-paid label once a red packet applies.
                tvTextBuyAmount.setText("实付金额");
                String tempMoney1 = outInfo.getMoney_amount().replace("-", "");// 买入金额
                int tempMDC1 = tempMoney1.indexOf(".");
                buyAcount.setText(tempMoney1.substring(0, tempMDC1 + 3) + "元");

            }
        }

        // Non-buy orders with a red packet reuse the rows: the order-money row shows grams, the
        // deduction row shows red packet plus paid amount, and the two main rows show the
        // deduction and the paid amount. For sell orders this overwrites the account and
        // sold-grams text set above.
        if (("1").equals(outInfo.getIs_use_red_packet())
                && !("1").equals(outInfo.getType())) {
            rlDiKouMoney.setVisibility(View.VISIBLE);// 抵扣显示
            rlOrderMoney.setVisibility(View.VISIBLE);// 订单金额显示
            // 将买入金额字段 改为买入克数
            tvOrderMoneyText.setText("买入克数");
            // 购买克数显示时 五位小数
            String tempObj_amount1 = outInfo.getObj_amount().replace("-", "");
            tempObj_amount1 = tempObj_amount1.substring(0, tempObj_amount1
                    .indexOf(".") + 5);
            tvOrderMoneyValue.setText(tempObj_amount1 + "克");

            DecimalFormat df = new DecimalFormat("######0.00");
            // Here both amounts are stripped of minus signs before parsing; a value that is not a
            // number throws NumberFormatException.
            double diKouMoneyValue = Double.parseDouble(outInfo.getRed_packet_money_amount().replace("-", ""));
            double orderMoneyValue = Double.parseDouble(outInfo.getMoney_amount().replace("-", ""));
            tvDiKouMoneyText.setText("订单金额");
            tvDiKouMoneyValue.setText(df
                    .format(diKouMoneyValue + orderMoneyValue)
                    + "元");

            // 显示抵扣金额
            tvTextBuyAmount.setText("抵扣金额");
            buyAcount.setText(df.format(diKouMoneyValue) + "元");
            // 将兑换金额改为 实付金额
            tvTextPayMoney.setText("实付金额");
            payMoney.setText(df.format(orderMoneyValue));
        }

        // The visible status is the status text, while the status field holds the web status code
        // that getFialReason reads.
        orderAStatus.setText(outInfo.getStatus());
        tvProName.setText(outInfo.getName());
        status = outInfo.getWeb_status();
        orderKind = outInfo.getType();
        // Only codes -1 and -2 trigger the failure-reason request; any other code or null skips
        // it.
        if (status != null) {
            if (status.equals("-1") || status.equals("-2")) {
                // 交易中的失败显示
                getFialReason();
            }
        }

        // 赠送
        if ("6".equals(outInfo.getType()) || "7".equals(outInfo.getType())) {
            tvBuyGoldPrice.setText("赠送时金价");
            tvTextBuyAmount.setText("赠送克数");
            tvTextPayMoney.setText("赠送金额");
        }
    }

    /**
     * Bound through the click attribute on the bottom bar and question icon; each tap logs an
     * event before opening its dialog.
     */
    @Override
    public void click(View v) {
        if (v.getId() == R.id.ll_bottom) {
            MyApplication.onEvent(this, "订单详情页", "底部客服");
            goTakePhone();
        } else if (v.getId() == R.id.iv_question) {
            // 点击问号 显示规则弹框
            MyApplication.onEvent(this, "订单详情页", "问号");
            final PromptDialog promptDialog = new PromptDialog(
                    OrderDetailActivity.this, R.style.MyDialog, "", text1,
                    text2, text3);
            // Touching outside does not close the rules dialog; both buttons simply cancel it.
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setOkCancleListener(new TransSureInter() {
                @Override
                public void sure(String value) {
                    promptDialog.cancel();
                }
            }, new DialogCancleInter() {
                @Override
                public void cancle() {
                    promptDialog.cancel();
                }
            });
            promptDialog.show();
        }
    }

    // 客服热线
    private void goTakePhone() {
        // Asks before dialing; on confirm the dialog is cancelled first, then ACTION_DIAL opens
        // the dialer with the number filled in, without placing the call.
        final CallPhoneDialog cPD = new CallPhoneDialog(
                OrderDetailActivity.this, R.style.MyDialog);
        cPD.setOkCancleListener(new DialogSureInter() {

            @Override
            public void sure() {
                cPD.cancel();
                // 客服热线


                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:000-00000000"));
                startActivity(intent);

            }
        }, new DialogCancleInter() {

            @Override
            public void cancle() {
                cPD.cancel();
            }
        });
        cPD.show();

    }

    /**
     * The page-start and resume calls here pair with the page-end and pause calls in onPause under
     * the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        MobclickAgent.onPageStart("OrderDetailActivity");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the init call made in onResume on the same instance.
        a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDetailActivity");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * Each pull re-runs the full load, and a successful reply overwrites every row through
     * setViewData.
     */
    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        getData();
    }
}
