/*
 * Runs the payment screen for a gold purchase order. It reads the order details from the launching
 * intent, loads the red packets the user may apply, works out the amount still to pay, and chooses
 * between bank card (1) and balance (2) payment before posting the purchase with the trade
 * password. The payment choice lives in the static Constant.PAY_METHOD, which InvitePayMethodText,
 * the change-method dialog and the rl_payByBank branch of click all write. If the server reports a
 * price change, GoldPriceChanged is set, grams or money are recomputed, and after the user
 * confirms, getAvaiableRedPackages reloads the packets and submits again through goPay. A code-2
 * reply asks for a verification code and completes through buyGoldAdvance; both paths end in
 * goSuccess.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.AdvanceInfo;
import com.raltarel.app.bean.GoldPriceChangeDialogParameterInfo;
import com.raltarel.app.bean.GoldPriceChangeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyAvaiableRedPackage;
import com.raltarel.app.bean.SlipInfo;
import com.raltarel.app.interfaces.BankItemInter;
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
import com.raltarel.app.widget.AvailibleRedPackageDialog;
import com.raltarel.app.widget.GoldPriceChangeDialog;
import com.raltarel.app.widget.OkCancleDialog;
import com.raltarel.app.widget.PayMethodDialog;
import com.raltarel.app.widget.PushOnDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound by the ViewInject annotation; entries declaring click = "click" send their taps
 * to click(View), which tells them apart by view id.
 */
public class PayGoldActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_orderMoney)

    TextView tvOrderMoney;

    @ViewInject(id = R.id.tv_usedPackagesName)

    TextView tvUsedPackagesName;

    @ViewInject(id = R.id.tv_dikouMoney)

    TextView tvDikouMoney;

    @ViewInject(id = R.id.tv_payMoney)

    TextView tvPayMoney;

    @ViewInject(id = R.id.tv_textBandCard)

    TextView tvTextBandCard;

    @ViewInject(id = R.id.tv_paybybank)

    TextView tvPaybybank;

    @ViewInject(id = R.id.iv_selected_one)

    ImageView ivSelected_one;

    @ViewInject(id = R.id.et_transPwd)

    EditText etTransPwd;

    @ViewInject(id = R.id.iv_arr)

    ImageView ivArr;

    /**
     * The forgot-password link, red packet row, pay-method row, buy button and slip banner are the
     * only views routed to click.
     */
    @ViewInject(id = R.id.tv_forgetPwd, click = "click")

    TextView tv_forgetPwd;

    @ViewInject(id = R.id.rl_goldRedPacket, click = "click")

    RelativeLayout rlGoldRedPacket;

    @ViewInject(id = R.id.rl_payByBank, click = "click")

    RelativeLayout rlPayByBank;

    @ViewInject(id = R.id.bt_buyGold, click = "click")

    Button btBuyGold;

    @ViewInject(id = R.id.ll_slip, click = "click")

    LinearLayout llSlip;

    @ViewInject(id = R.id.tv_slipText)

    TextView tvSlipText;

    @ViewInject(id = R.id.ll_buy)

    LinearLayout llContainer;

    /**
     * Copy of Constant.PAY_METHOD taken at the end of InvitePayMethodText; in the shown code it is
     * only read by the analytics switches in click.
     */
    private int selectPayMethod;


    @ViewInject(id = R.id.sv_scorllView)
    ScrollView svScorllView;


    /**
     * 1 when the amount due is more than the balance, 0 otherwise; passed to PayMethodDialog so it
     * can react to a short balance.
     */
    private int unable = 0;
    /**
     * Starts from the intent and is set to 1 by InvitePayMethodText when no card is bound and the
     * balance is short; while it is 1, tapping the pay-method row opens card binding instead of
     * the method dialog.
     */
    private int unbundunable = 0;

    /**
     * bandCard holds the text "true" or "false" and is always compared as a string, never parsed
     * as a boolean.
     */
    private String bandCard, startTime, releaseTime;
    String proType;
    String bankName;
    String bankCardNum;
    String balance;
    private String type, objId;
    /**
     * Set to "true" only when the amount exceeds the card limit but fits the balance, so the
     * method dialog can limit the choice to balance; also a string flag passed as is.
     */
    private String bandButOnlyBalancePay = "false";

    /**
     * Both receivers are registered in initView and unregistered in onDestroy, so each lives
     * exactly as long as the activity.
     */
    private MyReceiver myReceiver;
    private MyReceiverBandCard myReceiverBandCard;

    /**
     * Read with StrUtil.strToDouble, not Double.parseDouble, when compared against the amount due.
     */
    private String bankLimitHigh;


    /**
     * When this is "balance" and no price change has happened yet, InvitePayMethodText defaults to
     * balance payment; any other value defaults to the card.
     */
    private String last_pay_method;


    /**
     * Sets the layout, registers the close receivers, copies every order value from the intent
     * into fields, and wires the password field; red packets are loaded separately through
     * getData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.pay_gold_v4);

        ActivityManager.addActivity(PayGoldActivity.this);

        // 注册广播
        myReceiver = new MyReceiver();
        // A CLOSE_ACTIVITY_PAYSUCCESS broadcast finishes this screen, as does
        // CLOSE_ACTIVITY_BANDCARD below.
        registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY_PAYSUCCESS));

        myReceiverBandCard = new MyReceiverBandCard();

        registerReceiver(myReceiverBandCard, new IntentFilter(Constant.CLOSE_ACTIVITY_BANDCARD));

        progressDialog =

                CommonUtil.

                        createLoadingDialog(this, "获取数据，请稍候");


        tvTitle.setText("买金");

        llContainer.addView(view);

        lists = new ArrayList<MyAvaiableRedPackage>();

        // 支付页面的订单id
        objId = getIntent().getStringExtra("obj_id");

        // 交易类型
        type = getIntent().getStringExtra("type");

        // 买入的金额
        money = getIntent().getStringExtra("money");
        // Until a red packet is applied, the amount to pay equals the full order money.
        real_payments = money;

        // 买入的克重
        buyGrams = getIntent().getStringExtra("buyGrams");
        startTime = getIntent()
                .getStringExtra("startTime");
        releaseTime = getIntent().getStringExtra("releaseTime");
        // If the extra is missing the price becomes 0.0, and that value is what goPay and
        // getAvaiableRedPackages send.
        currentGoldPrice = getIntent().getDoubleExtra(
                "currentGoldPrice", 0.0);

        proType = getIntent().getStringExtra("proType");

        // 借记卡是否绑定
        bandCard = getIntent().getStringExtra("bandCard");

        bankName = getIntent().getStringExtra("bankName");

        bankCardNum = getIntent().getStringExtra("bankCardNum");

        balance = getIntent().getStringExtra("balance");

        // An intent value of 1 sends the pay-method row straight to card binding even before
        // InvitePayMethodText runs.
        unbundunable = getIntent().getIntExtra("unbundunable", 0);

        // 上次交易支付方式
        last_pay_method = getIntent().getStringExtra("last_pay_method");

        bankLimitHigh = getIntent().getStringExtra("bankLimitHigh");

        // Tells which value the user typed on the previous screen: 0 means money, so a price
        // change recomputes grams; any other value means grams, so money is recomputed.
        currentFocus = getIntent().getIntExtra("currentFocus", 0);


        // Double.parseDouble throws on a null or non-numeric string, so the "money" extra must be
        // a number here.
        tvOrderMoney.setText(df.format(Double.parseDouble(money)) + "元");

        // 输入交易密码
        etTransPwd
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v,
                                              boolean hasFocus) {
                        // proType must be non-null, because equals is called on it; only "0", "2",
                        // "3" and "4" log an event, and other values log nothing.
                        if (hasFocus == true) {
                            if (proType
                                    .equals("0")) {
                                MobclickAgent.onEvent(
                                        PayGoldActivity.this, "45305");
                                MyApplication.onEvent(PayGoldActivity.this, "活期买入页", "输入银行卡号");
                            } else if (proType
                                    .equals("2")) {
                                MobclickAgent.onEvent(
                                        PayGoldActivity.this, "45205");
                                MyApplication.onEvent(PayGoldActivity.this, "定期买入页", "输入银行卡号");

                            } else if (proType
                                    .equals("3")) {
                                MobclickAgent.onEvent(
                                        PayGoldActivity.this, "45005");
                            } else if (proType
                                    .equals("4")) {
                                MobclickAgent.onEvent(
                                        PayGoldActivity.this, "45105");
                            }
                        }
                    }
                });
        etTransPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolls the page to the bottom 200 ms after the password field is touched;
                // returning false leaves the touch to the EditText, so it still gains focus and
                // opens input.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLLING), 200);
                return false;
            }
        });

        // Fetches the optional floating banner in parallel with the red packet request.
        getIsShowSlip();


    }

    /**
     * umeng统计页面结束
     */
    @Override
    protected void onPause() {

        super.onPause();

        a_2.getInstance().init(this);

        MobclickAgent.onPageEnd("PayGoldActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * umeng统计页面开启
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayGoldActivity");
        MobclickAgent.onResume(this);

        a_2.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // these calls depend on initView having run.
        unregisterReceiver(myReceiver);

        unregisterReceiver(myReceiverBandCard);

        a_2.getInstance().flush(this);
    }

    @Override
    protected void getData() {
        // Passing 0 preselects the first packet when the list is non-empty; an empty list falls
        // into the no-packet branch instead.
        getAvaiableRedPackages(0);
    }

    /**
     * Runs on the thread that created the activity, so both messages touch views safely from
     * postDelayed timing.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLLING:
                    svScorllView.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                case MSG_DELAY:
                    // Ends the 1-second lock that the rl_payByBank branch of click puts on the
                    // pay-method row.
                    rlPayByBank.setEnabled(true);
                    break;
                default:
                    Log.i("YAO4", "Unhandled msg - " + msg.what);
            }
        }
    };


    @Override
    public void click(View v) {
        // Analytics are logged before the password check, so an empty-password tap is still
        // counted as a submit.
        if (v.getId() == R.id.bt_buyGold) {
            switch (selectPayMethod) {
                case 2:
                    MyApplication.onEvent(PayGoldActivity.this, "支付页", "提交");
                    break;
                default:
                    MyApplication.onEvent(PayGoldActivity.this, "支付页", "提交");
                    break;
            }

            if (proType.equals("0")) {
                MobclickAgent.onEvent(PayGoldActivity.this, "45306");
                MyApplication.onEvent(PayGoldActivity.this, "活期买入页", "提交");
            } else if (proType.equals("2")) {
                MobclickAgent.onEvent(PayGoldActivity.this, "45206");
                MyApplication.onEvent(PayGoldActivity.this, "定期买入页", "提交");
            } else if (proType.equals("3")) {
                MobclickAgent.onEvent(PayGoldActivity.this, "45006");
            } else if (proType.equals("4")) {
                MobclickAgent.onEvent(PayGoldActivity.this, "45106");
            }
            // Returning here leaves the button enabled; the 1-second disable below only starts
            // once a password is present.
            if (TextUtils.isEmpty(etTransPwd.getText().toString().trim())) {

                ToastUtil.showToast(this, "交易密码不能为空");
                return;
            }

            // Disables the button for one second so a quick double tap cannot post the purchase
            // twice.
            btBuyGold.setEnabled(false);

            btBuyGold.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btBuyGold.setEnabled(true);
                }
            }, 1000);

            // Kept in a field so that, after a price change, getAvaiableRedPackages can resubmit
            // through goPay without asking for the password again.
            payPassWord = etTransPwd.getText().toString().trim();

            goPay(payPassWord);

        } else if (v.getId() == R.id.rl_goldRedPacket) {

            selectRedPackage();
            // 忘记交易密码
        } else if (v.getId() == R.id.tv_forgetPwd) {

            IntentUtil.startActivity(this, UpBusPwdActivity.class, null,
                    true);
            switch (selectPayMethod) {
                case 2:
                    MyApplication.onEvent(PayGoldActivity.this, "支付页", "忘记交易密码");
                    break;
                default:
                    MyApplication.onEvent(PayGoldActivity.this, "支付页", "忘记交易密码");
                    break;
            }

        } else if (v.getId() == R.id.rl_payByBank) {

            // Same 1-second debounce as the buy button, released by the MSG_DELAY message.
            rlPayByBank.setEnabled(false);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DELAY), 1000);

            MyApplication.onEvent(PayGoldActivity.this, "支付页", "更改支付方式");
            if (unbundunable == 1) {
                IntentUtil.startActivityForResult(PayGoldActivity.this, BindBankThreeActivity.class, null, true, 0);
            } else {
                // Example: real_payments "500.00" and balance "300" give unable = 1 and, with a
                // card bound, switch Constant.PAY_METHOD to card; with balance "800" unable
                // becomes 0 and the method is left unchanged.
                if (Double.parseDouble(real_payments) > Double.parseDouble(balance)) {
                    unable = 1;
                    if ("true".equals(bandCard)) {
                        Constant.PAY_METHOD = 1;
                    }

                } else {
                    unable = 0;
                }
                // Passes the field bandCard; the dialog uses unable together with
                // bandButOnlyBalancePay to decide what it offers.
                createChangePayMethodDialog(unable, real_payments, bandCard);
            }


        } else if (v.getId() == R.id.ll_slip) {
            // slip_goto stays null unless getIsShowSlip received a banner, so the page opens with
            // a null url if the banner is tapped too early.
            Bundle bundle = new Bundle();
            bundle.putString("url", slip_goto);
            bundle.putString("from", "slip");
            IntentUtil.startActivity(PayGoldActivity.this, HfiveActivity.class,
                    bundle, false);

        }
    }

    /**
     * 选择红包
     */

    private void selectRedPackage() {
        // lists is empty until getAvaiableRedPackages succeeds, and is replaced by the server's
        // array each time it does.
        if (lists == null || lists.size() == 0) {
            ToastUtil.showToast(this, "没有加载到数据");

        } else {
            final AvailibleRedPackageDialog dialog = new AvailibleRedPackageDialog(
                    PayGoldActivity.this, R.style.MyDialog, lists);
            dialog.setBankItem(new BankItemInter() {

                @Override
                public void itemClick(int position) {
                    dialog.cancel();
                    // The dialog reports an index one past the last packet for its "no red packet"
                    // row; with three packets, index 3 clears the deduction and the rid and amount
                    // sent by goPay.
                    if (position == lists.size()) {
                        selectedPackagesName = "不使用红包";
                        dikouMoney = "0";
                        tag_rid = null;
                        tag_red_amount = null;
                    } else {
                        selectedPackagesName = lists
                                .get(position).getName();
                        MyAvaiableRedPackage marp = lists
                                .get(position);

                        dikouMoney = marp
                                .getRed_packet_money();

                        tag_rid = marp.getRid();

                        tag_red_amount = marp
                                .getRed_packet_money();
                    }
                    // Remembered so a reload after a price change reapplies the same choice,
                    // including the "no packet" index.
                    position_redPackage = position;

                    tvUsedPackagesName.setText(selectedPackagesName);

                    // The tag_ values are staged in the callback and only now committed to the
                    // fields that goPay sends.
                    rid = tag_rid;
                    red_amount = tag_red_amount;
                    resetData();
                }
            });
            dialog.show();
        }
    }

    /**
     * Works out the amount to pay as money minus dikouMoney, shows it, stores it in real_payments
     * and reapplies the method rules; for example money "100" and dikouMoney "5" give "95.00".
     */
    final void resetData() {
        tvDikouMoney.setText(dikouMoney + "元");
        double sub = ArithUtils.sub(
                StrUtil.strToDouble(money),
                StrUtil.strToDouble(dikouMoney));

        tvPayMoney.setText(df.format(sub) + "元");

        // df always yields two decimals with at least one integer digit, so 0.5 becomes "0.50";
        // this formatted text is what the server receives as real_payments.
        real_payments = df.format(sub);
        InvitePayMethodText(df
                .format(sub));
    }

    /**
     * 支付方式设置
     */
    final void InvitePayMethodText(final String payMoney) {
        // Missing amount or balance leaves Constant.PAY_METHOD as it was, only refreshing the
        // copy.
        if (TextUtils.isEmpty(payMoney) || TextUtils.isEmpty(balance)) {
            selectPayMethod = Constant.PAY_METHOD;
            return;
        }
        // 未绑卡
        if ("false".equals(bandCard)) {
            // 交易金额大于余额
            if (Double.parseDouble(payMoney) > Double
                    .parseDouble(balance)) {
                tvTextBandCard.setVisibility(View.VISIBLE);
                tvPaybybank.setText("存钱罐余额不足(" + balance + "元)");
                btBuyGold.setClickable(false);
                btBuyGold.setBackgroundResource(R.drawable.bt_gray_two_shape);
                unbundunable = 1;
            } else {
                unbundunable = 0;
                btBuyGold.setClickable(true);
                btBuyGold.setBackgroundResource(R.drawable.bt_selector);
                // 默认选择余额支付
                Constant.PAY_METHOD = 2;
                tvPaybybank.setText("存钱罐(" + balance + "元)");
            }
        } else {
            // 交易金额大于银行卡限额
            if (StrUtil.strToDouble(payMoney) > StrUtil.strToDouble(bankLimitHigh)) {

                if (StrUtil.strToDouble(payMoney) <= StrUtil.strToDouble(balance)) {
                    bandButOnlyBalancePay = "true";
                    Constant.PAY_METHOD = 2;
                    tvPaybybank.setText("存钱罐(" + balance + "元)");
                } else {
                    bandButOnlyBalancePay = "false";
                    final String message = "您的买入金额大于存钱罐余额，且大于银行卡限额(" + bankLimitHigh + "元)。您可重新填写，或使用存钱罐充值。";
                    // Both actions finish this screen; the cancel action also opens
                    // TransFromBankActivity.
                    final OkCancleDialog dialog = new OkCancleDialog(PayGoldActivity.this, R.style.MyDialog, message,
                            "去充值", "重新填写");
                    dialog.setOkCancleListener(new DialogSureInter() {

                        @Override
                        public void sure() {
                            dialog.cancel();
                            finish();

                        }
                    }, new DialogCancleInter() {

                        @Override
                        public void cancle() {
                            dialog.cancel();
                            finish();
                            startActivity(TransFromBankActivity.class, null, true);
                        }
                    });
                    dialog.show();
                }
            } else {
                // Before any price change, the last method used picks the default; after one, the
                // user's current choice is kept across the reload.
                if (!GoldPriceChanged) {
                    if ("balance".equals(last_pay_method)) {
                        Constant.PAY_METHOD = 2;
                        tvPaybybank.setText("存钱罐(" + balance + "元)");
                    } else {
                        Constant.PAY_METHOD = 1;
                        tvPaybybank.setText(bankName + "(" + bankCardNum + ")");
                    }

                }


                // 交易金额大于余额
                if (Double.parseDouble(payMoney) > Double
                        .parseDouble(balance)) {
                    Constant.PAY_METHOD = 1;
                    tvPaybybank.setText(bankName + "(" + bankCardNum + ")");
                    unable = 1;
                } else {
                    unable = 0;
                }

            }
        }
        selectPayMethod = Constant.PAY_METHOD;
    }

    // 更改支付方式
    PayMethodDialog changepaymethoddialog;

    /**
     * Builds the bottom-sheet method picker from the card label, the balance text and the current
     * flags; each option writes Constant.PAY_METHOD and updates the method label.
     */
    private void createChangePayMethodDialog(
            final int unable, String real_payments,
            final String bandCard) {

        changepaymethoddialog = new PayMethodDialog(
                PayGoldActivity.this, R.style.MyDialog, bankName
                + "(" + bankCardNum + ")", "存钱罐" + balance
                + "元", unable, bandCard, bandButOnlyBalancePay);

        changepaymethoddialog
                .selectPayByBankListener(new DialogCancleInter() {

                    @Override
                    public void cancle() {
                        changepaymethoddialog.cancel();
                        // Choosing the card while none is bound keeps balance as the method and
                        // opens card binding; the result is returned to this activity with request
                        // code 0.
                        if (bandCard.equals("false")) {
                            Constant.PAY_METHOD = 2;
                            tvPaybybank.setText("存钱罐("
                                    + balance + "元)");
                            IntentUtil
                                    .startActivityForResult(
                                            PayGoldActivity.this,
                                            BindBankThreeActivity.class,
                                            null, true, 0);
                        } else {
                            Constant.PAY_METHOD = 1;
                            tvPaybybank
                                    .setText(bankName
                                            + "("
                                            + bankCardNum
                                            + ")");
                        }
                    }
                });

        changepaymethoddialog
                .selectPayByRechargeListener(new DialogCancleInter() {

                    @Override
                    public void cancle() {
                        changepaymethoddialog.cancel();
                        Constant.PAY_METHOD = 2;
                        tvPaybybank.setText("存钱罐(" + balance
                                + "元)");
                    }
                });
        changepaymethoddialog
                .setcancleListener(new DialogCancleInter() {

                    @Override
                    public void cancle() {
                        changepaymethoddialog.cancel();
                    }
                });
        // getWindow is read before show, so the gravity and animation apply to the first display.
        Window window = changepaymethoddialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置显示在底部
        window.setWindowAnimations(R.style.DialogAnimStyle);// 添加动画
        changepaymethoddialog.show();
    }

    /**
     * Set in the goPay response on a reported price change and never reset to false in this class;
     * while true, each successful packet load ends by calling goPay again.
     */
    boolean GoldPriceChanged = false;

    private double currentGoldPrice_new;

    /**
     * A single instance is refilled on each price change and handed to GoldPriceChangeDialog.
     */
    GoldPriceChangeDialogParameterInfo goldPriceChangeDialogParameterInfo = new GoldPriceChangeDialogParameterInfo();

    /**
     * 支付过程
     */
    public void goPay(final String PayPassword) {

        progressDialog = CommonUtil.createLoadingDialog(this,
                "正在支付,请稍候");

        // 1银行卡2余额
        final String pay_method = Integer.toString(Constant.PAY_METHOD);

        AjaxParams params;

        params = new AjaxParams();

        LoginInfo info = ExpandShareUtil

                .getUserInfo(context);
        params.put("obj_id", objId);
        params.put("weight", buyGrams);
        // The price is sent as the double's default text, so 250.5 goes as "250.5".
        params.put("goldprice",
                currentGoldPrice + "");
        // payments is the full order money; real_payments is what remains after the red packet
        // deduction.
        params.put("payments", money);
        params.put("xpassword", PayPassword);
        params.put("type", type);
        params.put("from", "android");
        params.put("pay_method",
                Constant.PAY_METHOD + "");
        // rid and red_amount are null when no packet is applied.
        params.put("rid", rid);
        params.put("red_amount", red_amount);
        params.put("real_payments", real_payments);
        params.put(Constant.UKEY, info.getUkey());
        params.put(Constant.UID, info.getUid());
        // A timeout shows a dialog instead of the success path, because the order may still have
        // gone through on the server.
        AfinalNetTask.getDataByPost(this,
                "https://login.goldapp.example//api4-buy-gold",

                params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        if (JsonUtil.getCode(t) == 1) {
                            goSuccess(t);
                        } else if (JsonUtil.getCode(t) == 2) {

                            // The reply's results carry the trade number and ticket that
                            // buyGoldAdvance needs along with the code the user types.
                            final AdvanceInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(PayGoldActivity.this, t), AdvanceInfo.class);

                            final PushOnDialog dialog = new PushOnDialog(PayGoldActivity.this, R.style.MyDialog);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOkCancleListener(new TransSureInter() {

                                                           @Override
                                                           public void sure(String validCode) {
                                                               // An empty code only shows a toast and keeps the
                                                               // dialog open for another try.
                                                               if (TextUtils.isEmpty(validCode)) {
                                                                   ToastUtil.showToast(PayGoldActivity.this, "验证码不能为空");
                                                               } else {
                                                                   buyGoldAdvance(info.getOut_trade_no(), info.getTicket(), validCode, dialog);
                                                               }

                                                           }
                                                       }, new DialogCancleInter() {

                                                           @Override
                                                           public void cancle() {
                                                               dialog.cancel();
                                                           }
                                                       }
                            );
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                            dialog.show();
                        } else if (JsonUtil.getCode(t) == Constant.FAILED) {


                            GoldPriceChangeInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(PayGoldActivity.this, t), GoldPriceChangeInfo.class);
                            if (info != null) {
                                // Only a gold_is_change of "1" is handled; other values in a
                                // FAILED reply produce no feedback.
                                if (info.getGold_is_change().equals("1")) {
                                    GoldPriceChanged = true;

                                    // Example: money "1000" at new price "250.5" is divided to six
                                    // places as 3.992016, then cut to four places, giving buyGrams
                                    // "3.992"; in the other branch buyGrams "2" times "250.5"
                                    // gives money "501.0".
                                    if (currentFocus == 0) {
                                        double roundLost = ArithUtils.roundLost(ArithUtils.div(Double.parseDouble(money), Double.parseDouble(info.getGold_price()), 6),
                                                4);
                                        buyGrams = roundLost + "";
                                    } else {
                                        double round = ArithUtils.roundAdd(ArithUtils.mul(Double.parseDouble(buyGrams
                                                ), Double.parseDouble(info.getGold_price())), 2);
                                        money = round + "";
                                    }
                                    if (!TextUtils.isEmpty(JsonUtil.getResults(
                                            PayGoldActivity.this, t))) {
                                        // The order price recorded here is the old
                                        // currentGoldPrice, which is overwritten with the new
                                        // price only afterwards, so the dialog can show both.
                                        goldPriceChangeDialogParameterInfo
                                                .setCurrentFocus(currentFocus);
                                        goldPriceChangeDialogParameterInfo
                                                .setCurrentGoldPrice(info

                                                        .getGold_price());
                                        goldPriceChangeDialogParameterInfo
                                                .setOrderPrice(currentGoldPrice
                                                        + "");
                                        goldPriceChangeDialogParameterInfo
                                                .setDikouMoney(dikouMoney);
                                        goldPriceChangeDialogParameterInfo
                                                .setBuyGram(buyGrams);
                                        goldPriceChangeDialogParameterInfo
                                                .setPayMoney(money);
                                        currentGoldPrice = Double
                                                .parseDouble(info

                                                        .getGold_price());
                                        if (info.getGold_is_change().equals(
                                                "1")) {
                                            ReBuyDialog(info);

                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast(PayGoldActivity.this,
                                    JsonUtil.getMessage(t));
                        }
                    }

                    @Override
                    public void onTimeOut() {

                        // The sure action opens the order list in TotalBusRecActivity; the cancel
                        // action only closes the dialog.
                        final OkCancleDialog dialog = new OkCancleDialog(PayGoldActivity.this, R.style.MyDialog, "网络不稳定，请求超时，订单可能已成功，您可通过查看订单列表确认", "取消", "查看订单");
                        dialog.setOkCancleListener(new DialogSureInter() {

                            @Override
                            public void sure() {
                                dialog.cancel();
                                Bundle bundle = new Bundle();
                                bundle.putString("comeFrom", "JinShengBao");
                                IntentUtil.startActivity(PayGoldActivity.this, TotalBusRecActivity.class, bundle, true);
                            }
                        }, new DialogCancleInter() {

                            @Override
                            public void cancle() {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        // The text size is set after show, once the dialog content exists.
                        dialog.setContentTextSize(16f);
                    }
                }, null, true);
    }

    /**
     * 金价波动弹层
     */
    final void ReBuyDialog(GoldPriceChangeInfo info) {
        MobclickAgent.onEvent(PayGoldActivity.this, "45403");
        MyApplication.onEvent(this, "买入页波动浮层", "买金");
        final GoldPriceChangeDialog dialog = new GoldPriceChangeDialog(
                PayGoldActivity.this, R.style.MyDialog,
                goldPriceChangeDialogParameterInfo, "buy", "JinShengBao");
        dialog.setOkCancleListener(new DialogSureInter() {

            @Override
            public void sure() {
                dialog.cancel();
                MobclickAgent.onEvent(PayGoldActivity.this, "45402");
                MyApplication.onEvent(PayGoldActivity.this, "买入页波动浮层", "取消");
                finish();
                sendBroadcast();
            }
        }, new DialogCancleInter() {

            @Override
            public void cancle() {
                dialog.cancel();
                MobclickAgent.onEvent(PayGoldActivity.this, "45401");
                MyApplication.onEvent(PayGoldActivity.this, "买入页波动浮层", "确认");
                getAvaiableRedPackages(position_redPackage);
            }
        });
        dialog.show();
    }

    /**
     * 发送广播更新金价
     */
    final void sendBroadcast() {
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.REFRESH_GOLDPRICE");
        sendBroadcast(intent1);

    }

    /**
     * 成功跳转页面
     */
    final void goSuccess(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("weight", buyGrams);
        bundle.putString("releaseTime", releaseTime);
        bundle.putString("orderId",
                JsonUtil.getResults(PayGoldActivity.this, content));
        bundle.putString("proType", proType);
        // 刷新我界面
        ExpandShareUtil.upateRefreshMeFlag(PayGoldActivity.this, true);

        String etBxText = getIntent().getStringExtra("etBxText");
        // Only proType "3" and "4" pass money, and they pass the etBxText extra from the intent
        // rather than the paid amount; other types send no money key.
        if ("3".equals(proType)) {
            bundle.putString("money", etBxText);
        } else if ("4".equals(proType)) {
            bundle.putString("money", etBxText);
        }

        startActivity(
                BuySuccessActivity.class, bundle, true);
    }

    /**
     * 推进计划买金
     */
    final void buyGoldAdvance(String out_trade_no, String ticket, String valid_code, final PushOnDialog dialog) {
        if (TextUtils.isEmpty(out_trade_no)) {
            ToastUtil.showToast(this, "订单号为空");
            return;
        }
        if (TextUtils.isEmpty(ticket)) {
            ToastUtil.showToast(this, "推进码为空");
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("order_id", out_trade_no);
        params.put("ticket", ticket);
        params.put("valid_code", valid_code);

        AfinalNetTask.getDataByPost(this,
                "https://login.goldapp.example//?s=buy-goldAdvance", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Only code 1 closes the dialog and moves to success; any other reply
                        // leaves the dialog open without a message.
                        if (JsonUtil.getCode(t) == 1) {
                            dialog.cancel();
                            goSuccess(t);
                        }
                    }
                }, null, false);
    }

    // 是否使用红包
    String dikouMoney;
    String payPassWord;
    /**
     * Filled only by a successful getAvaiableRedPackages; indexes into it are also the dialog's
     * row positions.
     */
    List<MyAvaiableRedPackage> lists;

    String tag_rid;
    String tag_red_amount;
    String rid;
    String red_amount;
    String selectedPackagesName;
    /**
     * Amount after the red packet, formatted with df once a deduction is applied; goPay sends it
     * and the pay-method checks compare it with the balance.
     */
    String real_payments;

    String buyGrams;

    double currentGoldPrice;

    /**
     * Pattern with two fixed decimals and no grouping separators.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    String money;

    /**
     * Either an index into lists or lists.size() for "no packet".
     */
    int position_redPackage = 0;

    int currentFocus = 0;

    /**
     * Loads the usable red packets for the current money, grams and price, applies the packet at
     * the given position (or none), recomputes the amount due, and reapplies the method rules.
     */
    final void getAvaiableRedPackages(final int position) {
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        params.put("money_amount", money);
        params.put("obj_amount", buyGrams);
        params.put("gold_price", currentGoldPrice + "");
        LoginInfo info = ExpandShareUtil.getUserInfo(this);
        params.put(Constant.UKEY, info.getUkey());
        params.put(Constant.UID, info.getUid());
        AfinalNetTask.getDataByPost(
                this,
                "https://login.goldapp.example//api4-redpacket-mycanusepacket",
                params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Nothing changes when checkedResults fails; the previous packet choice
                        // and amounts stay as they were.
                        if (JsonUtil.checkedResults(PayGoldActivity.this, t)) {

                            lists = JsonUtil
                                    .jsonToArray(
                                            JsonUtil.getResults(PayGoldActivity.this, t),
                                            MyAvaiableRedPackage.class);

                            // With no packets the row becomes unclickable and the full money is
                            // due; any earlier rid and red_amount are left untouched here.
                            if (lists.isEmpty()) {
                                rlGoldRedPacket
                                        .setClickable(false);
                                tvUsedPackagesName
                                        .setText("无可用红包");
                                tvDikouMoney.setText("0元");
                                dikouMoney = "0";
                                ivArr
                                        .setVisibility(View.INVISIBLE);
                                tvPayMoney
                                        .setText(df
                                                .format(Double
                                                        .parseDouble(money))
                                                + "元");
                                real_payments = money;
                                InvitePayMethodText(money);

                            } else {
                                // The "no packet" index clears the shown deduction and charges the
                                // full money.
                                if (position == lists
                                        .size()) {
                                    tvUsedPackagesName
                                            .setText("不使用红包");
                                    tvDikouMoney.setText("0元");
                                    dikouMoney = "0";
                                    tvPayMoney
                                            .setText(df
                                                    .format(Double
                                                            .parseDouble(money))
                                                    + "元");
                                    real_payments = money;
                                    InvitePayMethodText(money);

                                } else {
                                    MyAvaiableRedPackage marp = lists
                                            .get(position);
                                    tvUsedPackagesName.setText(marp
                                            .getName());
                                    tvDikouMoney.setText(marp
                                            .getRed_packet_money() + "元");

                                    dikouMoney = marp.getRed_packet_money();

                                    // Example: money "1000.00" with a packet of "10" gives 990.0,
                                    // formatted as "990.00" and stored in real_payments.
                                    double sub = ArithUtils.sub(
                                            StrUtil.strToDouble(money),
                                            StrUtil.strToDouble(marp.getRed_packet_money()));
                                    String paymentText = df.format(sub);
                                    tvPayMoney.setText(df.format(Double.parseDouble(paymentText)) + "元");
                                    rid = marp.getRid();
                                    red_amount = marp.getRed_packet_money();
                                    real_payments = paymentText;
                                    InvitePayMethodText(paymentText);

                                }
                            }

                            // Resubmits after a confirmed price change, reusing the stored
                            // password; because the flag stays set, later reloads will submit
                            // again as well.
                            if (GoldPriceChanged) {
                                goPay(payPassWord);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String Content) {
                        // A failed load resets the amount to the full money but leaves the
                        // deduction text and rid as they were.
                        real_payments = money;
                    }
                }, null, false);
    }

    /**
     * What values handled by mHandler: scroll to the bottom, or re-enable the pay-method row.
     */
    private final static int MSG_SCROLLING = 1;

    private final static int MSG_DELAY = 2;

    /**
     * 广播接收器
     *
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    /**
     * Receives CLOSE_ACTIVITY_BANDCARD and finishes the screen the same way.
     */
    class MyReceiverBandCard extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    /**
     * Target URL of the banner, set only when the banner request returns usable results.
     */
    String slip_goto;

    /**
     * Asks the server whether to show the floating banner on this page; a code of 1 shows it, and
     * any other code hides it.
     */
    private void getIsShowSlip() {

        AjaxParams params = new AjaxParams();
        params.put("client_type", "android");
        params.put("show_page", "023");
        AfinalNetTask.getDataByPost(this,
                "https://login.goldapp.example//api4-tools-floatlayer", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {

                        if (JsonUtil.getCode(t) == 1) {
                            llSlip.setVisibility(View.VISIBLE);

                            // The banner can be visible with an empty text and no target if the
                            // results fail checkedResults.
                            if (JsonUtil.checkedResults(PayGoldActivity.this, t)) {
                                final SlipInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(PayGoldActivity.this, t), SlipInfo.class);
                                tvSlipText.setText(info.getContent());
                                slip_goto = info.getGoto_url();
                            }
                        } else {
                            llSlip.setVisibility(View.GONE);
                        }
                    }
                }, null, true, false, "PayGoldActivity");
    }

}
