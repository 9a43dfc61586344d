/*
 * Runs the last bind-card screen. The user picks a bank from a list the server sends, then enters
 * a card number, the phone number held by the bank, an amount to transfer in and a transaction
 * password, and submits them as a quick-pay request that also binds the card. A good first reply
 * opens a verification-code dialog. The code, with the order number and ticket from that reply,
 * goes out in a second request; after that a Handler polls the user-info endpoint every two
 * seconds until the binding flag leaves "0", then opens the success page. The user info stored by
 * getInfoData is shared: checkedCode needs its name and encrypted ID number, and the poller reads
 * its binding flag.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BandingInfo;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.BankItemInter;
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
import com.raltarel.app.widget.BindCardBankListNewDialog;
import com.raltarel.app.widget.PromptDialog;
import com.raltarel.app.widget.ValidateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：绑卡第三步，确定银行卡
 */
public class BindBankThreeActivity extends BaseActivity implements
        BankItemInter {
    /**
     * Receives the inherited view field in initView.
     */
    @ViewInject(id = R.id.ll_trueName)
    LinearLayout llContainer;
    @ViewInject(id = R.id.ll_one)
    LinearLayout llOne;
    @ViewInject(id = R.id.ll_two)
    LinearLayout llTwo;
    /**
     * Tapping it opens the bank-selection dialog built from lists.
     */
    @ViewInject(click = "click", id = R.id.rl_selectCard)
    RelativeLayout rlSelectCard;
    /**
     * Shows the chosen bank's full name. While it still reads the placeholder "选择银行", every enable
     * check keeps the submit button disabled.
     */
    @ViewInject(id = R.id.tv_selectCard)
    TextView tvSelectView;
    /**
     * bankCardNumAddSpace puts a space after every four digits here, so the text must have its
     * spaces stripped before it is checked or sent.
     */
    @ViewInject(click = "click", id = R.id.et_bindCard)
    EditText bindCard;
    /**
     * The last four characters of this field label the verification-code dialog.
     */
    @ViewInject(click = "click", id = R.id.et_bankPhone)
    EditText bankPhone;
    /**
     * itemClick replaces its hint with the chosen bank's minimum and maximum amount.
     */
    @ViewInject(click = "click", id = R.id.et_transMoney)
    EditText etTransMoney;
    @ViewInject(click = "click", id = R.id.et_passWord)
    EditText etPassWord;
    /**
     * checkedCode refuses to submit while this is unchecked.
     */
    @ViewInject(id = R.id.cb_agree)
    CheckBox cb;
    @ViewInject(click = "click", id = R.id.tv_servicePro)
    TextView tvServicePro;
    /**
     * Enabled only by the four text watchers and by itemClick, once a bank is chosen and all four
     * fields are non-empty.
     */
    @ViewInject(click = "click", id = R.id.bt_bandCard)
    Button bandCard;

    /**
     * Starts as an empty list. getBankList replaces it only when the server returns a non-empty
     * result, and itemClick reads from it by index.
     */
    List<BindCardBankListInfo> lists = new ArrayList<BindCardBankListInfo>();
    /**
     * Index of the last bank picked in lists, written by itemClick.
     */
    private int selectIndex = 0;
    /**
     * Short name of the chosen bank, sent as "banktype". It stays null until itemClick runs.
     */
    private String bankName;
    private BandingInfo bandInfo;
    @ViewInject(click = "click", id = R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    /**
     * Kept so itemClick can close the dialog once a bank is picked.
     */
    private BindCardBankListNewDialog dialog;
    private MyReceiverBandCard myReceiverBandCard;
    /**
     * Latest user info from getInfoData, null until the first reply with code 1. checkedCode won't
     * submit while it is null, and the poller reads is_binding from it.
     */
    UserInfo info;
    /**
     * Shown from code entry until the poller sees the binding done, or until message 2 arrives two
     * seconds after a rejected confirmation.
     */
    protected Dialog sleepTimeDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.bind_bankcard_three);
        tvTitle.setText("绑定银行卡");
        llContainer.addView(view);

        // Gives the card field a second watcher, for grouping, alongside the enable check added in
        // initEditText, so both run on every edit.
        bankCardNumAddSpace(bindCard);
        ActivityManager.addActivity(this);
        // Starts loading user info early so info is usually ready at submit time; checkedCode
        // fetches again if it is not.
        getInfoData();
        // Title-bar back finishes with result code 8, as the hardware back key does, so the caller
        // can tell a user exit from a broadcast close (7).
        tvTextBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(8);
                finish();
            }
        });
        // Registered here and unregistered in onDestroy. Any broadcast with the
        // CLOSE_ACTIVITY_BANDCARD action closes this page.
        myReceiverBandCard = new MyReceiverBandCard();
        registerReceiver(myReceiverBandCard, new IntentFilter(
                Constant.CLOSE_ACTIVITY_BANDCARD));

        progressDialog = CommonUtil.createLoadingDialog(BindBankThreeActivity.this,
                "加载用户信息");
        initEditText();
    }

    /**
     * Finishes the page with result code 7 when the bind-card close broadcast arrives.
     */
    class MyReceiverBandCard extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BindBankThreeActivity.this.setResult(7);
            BindBankThreeActivity.this.finish();// 收到广播关闭本页面
        }
    }

    /**
     * Gives each of the four inputs the same enable check, plus a focus listener that logs one
     * analytics event each time the field gains focus, never when it loses it.
     */
    private void initEditText() {
        bindCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any of the four inputs can be the last one filled, so the same test sits in
                // every watcher and in itemClick. The button turns on only when a bank is chosen
                // and no field is empty.
                if (tvSelectView.getText().equals("选择银行") ||
                        TextUtils.isEmpty(bindCard.getText()) || TextUtils.isEmpty(bankPhone.getText()) ||
                        TextUtils.isEmpty(etTransMoney.getText()) || TextUtils.isEmpty(etPassWord.getText())) {
                    bandCard.setBackgroundResource(R.drawable.bt_gray_two_shape);
                    bandCard.setEnabled(false);
                } else {
                    bandCard.setBackgroundResource(R.drawable.bt_selector);
                    bandCard.setEnabled(true);
                }
            }
        });
        bindCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(BindBankThreeActivity.this,"44302");
                    MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "输入银行卡号");
                }
            }
        });
        bankPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the card-number watcher, run when the phone number changes.
                if (tvSelectView.getText().equals("选择银行") ||
                        TextUtils.isEmpty(bindCard.getText()) || TextUtils.isEmpty(bankPhone.getText()) ||
                        TextUtils.isEmpty(etTransMoney.getText()) || TextUtils.isEmpty(etPassWord.getText())) {
                    bandCard.setBackgroundResource(R.drawable.bt_gray_two_shape);
                    bandCard.setEnabled(false);
                } else {
                    bandCard.setBackgroundResource(R.drawable.bt_selector);
                    bandCard.setEnabled(true);
                }
            }
        });
        bankPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(BindBankThreeActivity.this,"44303");
                    MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "输入手机号");
                }
            }
        });
        etTransMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again, run when the amount changes.
                if (tvSelectView.getText().equals("选择银行") ||
                        TextUtils.isEmpty(bindCard.getText()) || TextUtils.isEmpty(bankPhone.getText()) ||
                        TextUtils.isEmpty(etTransMoney.getText()) || TextUtils.isEmpty(etPassWord.getText())) {
                    bandCard.setBackgroundResource(R.drawable.bt_gray_two_shape);
                    bandCard.setEnabled(false);
                } else {
                    bandCard.setBackgroundResource(R.drawable.bt_selector);
                    bandCard.setEnabled(true);
                }
            }
        });
        etTransMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(BindBankThreeActivity.this,"44304");
                    MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "输入转入金额");
                }
            }
        });

        etPassWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again, run when the password changes.
                if (tvSelectView.getText().equals("选择银行") ||
                        TextUtils.isEmpty(bindCard.getText()) || TextUtils.isEmpty(bankPhone.getText()) ||
                        TextUtils.isEmpty(etTransMoney.getText()) || TextUtils.isEmpty(etPassWord.getText())) {
                    bandCard.setBackgroundResource(R.drawable.bt_gray_two_shape);
                    bandCard.setEnabled(false);
                } else {
                    bandCard.setBackgroundResource(R.drawable.bt_selector);
                    bandCard.setEnabled(true);
                }
            }
        });
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(BindBankThreeActivity.this,"44305");
                    MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "输入交易密码");
                }
            }
        });
    }

    // 轮询用户信息，直到绑卡完成
    Handler handler = new Handler() {
        // Message 0 is the polling tick, scheduled by commitBindCardData on success and by itself.
        // Message 2 only closes the waiting dialog after a failed confirmation.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // getInfoData is asynchronous, so each tick tests the flag left by the
                    // previous fetch, starts a new fetch and schedules the next tick two seconds
                    // later. The loop continues until is_binding is no longer "0".
                    if (info.getIs_binding().equals("0")) {
                        getInfoData();
                        handler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        // Stops further polling ticks before going to the success page. It passes
                        // name, encrypted ID number and the card number as shown, which still
                        // holds its grouping spaces.
                        sleepTimeDialog.cancel();
                        handler.removeMessages(0);
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "成功充值并认证！");
                        bundle.putString("form", "bindSuccess");
                        bundle.putString("name", info.getTname());
                        bundle.putString("card", info.getId_card_crypted());
                        bundle.putString("bankCard", bindCard.getText().toString().trim());
                        startActivity(AllSuccessActivity.class, bundle, true);
                    }

                    break;


                // Posted by commitBindCardData two seconds after the server rejects the code.
                case 2:
                    sleepTimeDialog.cancel();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Posts uid and ukey from the stored login. Only a reply with code 1 replaces info; other
     * codes leave the old value, and when offline only a toast appears.
     */
    final void getInfoData() {
        if (!WifiUtil.isConnectivity(BindBankThreeActivity.this)) {
            ToastUtil.showToast(BindBankThreeActivity.this,
                    getString(R.string.net_exception));
        } else {
            AjaxParams params = new AjaxParams();
            LoginInfo logininfo = ExpandShareUtil.getUserInfo(context);
            params.put(Constant.UKEY, logininfo.getUkey());
            params.put(Constant.UID, logininfo.getUid());

            AfinalNetTask.getDataByPost(BindBankThreeActivity.this,
                    "https://login.sample-host.example//api-userInfo", params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            int code = JsonUtil.getCode(result);
                            if (code == 1) {
                                info = JsonUtil.jsonToObject(
                                        JsonUtil.getResults(BindBankThreeActivity.this.context, result),
                                        UserInfo.class);
                            }
                        }
                    }, null, false);
        }
    }

    @Override
    protected void getData() {
        // Loads the bank list only when connected. Otherwise the network-error toast appears and
        // lists stays empty.
        if (!WifiUtil.isConnectivity(BindBankThreeActivity.this)) {
            ToastUtil.showToast(BindBankThreeActivity.this,
                    getString(R.string.net_exception));
        } else {
            getBankList();
        }
    }

    /**
     * 注释： 获取银行列表
     */

    private void getBankList() {
        AjaxParams params = new AjaxParams();
        // Posts with no parameters. With code 1 and a result that passes checkedResults, lists is
        // replaced; a failing result shows a retry toast, and other codes are ignored.
        AfinalNetTask.getDataByPost(this, "https://login.sample-host.example//mob-Object-bankPayAmountLimit", params, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                int code = JsonUtil.getCode(result);
                if (code == 1) {
                    if (JsonUtil.checkedResults(BindBankThreeActivity.this, result)) {
                        lists = JsonUtil.jsonToArray(JsonUtil.getResults(BindBankThreeActivity.this, result), BindCardBankListInfo.class);
                    } else {
                        ToastUtil.showToast(BindBankThreeActivity.this, "没有更多数据,请稍后重试");
                    }
                }
            }
        }, null, true);

    }


    @Override
    public void click(View v) {
        // One handler for all clickable views, chosen by view id. The checks are separate ifs, but
        // a view has one id, so one branch runs per call.
        if (v.getId() == R.id.rl_selectCard) {
            // 选择银行卡
            MobclickAgent.onEvent(BindBankThreeActivity.this,"44301");
            MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "选择银行");
            // lists starts as an empty list, so if the bank list has not loaded the dialog can
            // open with no entries.
            if (lists != null) {
                dialog = new BindCardBankListNewDialog(
                        BindBankThreeActivity.this, R.style.MyDialog, lists);
                dialog.show();
                // The dialog calls itemClick on this activity when a row is picked.
                dialog.setBankItem(BindBankThreeActivity.this);
            } else
                ToastUtil.showToast(BindBankThreeActivity.this,
                        "获取银行卡信息失败,请退出重试");
        }
        if (v.getId() == R.id.tv_servicePro) {
            // 服务协议
            Bundle b = new Bundle();
            b.putString("from", "service");
            // Opens the service agreement in HfiveActivity, marked with from "service".
            b.putString("url", "http://www.sample-host.example/mhelp-protocol.html");
            IntentUtil.startActivity(BindBankThreeActivity.this,
                    HfiveActivity.class, b, true);
        }
        if (v.getId() == R.id.tv_forgetPwd) {
            // 忘记支付密码
            MobclickAgent.onEvent(BindBankThreeActivity.this,"44306");
            MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "忘记密码");
            IntentUtil.startActivity(BindBankThreeActivity.this,
                    UpBusPwdActivity.class, null, true);
        }
        if (v.getId() == R.id.bt_bandCard) {
            // 确认提交
            MobclickAgent.onEvent(BindBankThreeActivity.this,"44307");
            MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "确认");
            // All validation and both network requests start from checkedCode.
            checkedCode();
        }
        if (v.getId() == R.id.tv_right) {
            // Shows a fixed list of five possible reasons a binding can fail. Both buttons only
            // close the dialog.
            PromptDialog passwordDialog = new PromptDialog(BindBankThreeActivity.this, R.style.MyDialog, "", "1.存钱罐充值后即可交易，如app无法充值，可到电脑进行网银充值。", "2.金生宝实名认证与银行卡持卡人姓名不一致。", "3.银行预留手机号、卡号、银行名称不一致。", "4.农业银行、上海银行未开通自助消费功能。", "5.如您不确认原因，建议您致电银行客服电话查询。");
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.setOkCancleListener(new TransSureInter() {

                @Override
                public void sure(String selectStr) {
                    passwordDialog.cancel();
                }
            }, new DialogCancleInter() {

                @Override
                public void cancle() {
                    passwordDialog.cancel();
                }
            });
            passwordDialog.show();
        }
        if (v.getId() == R.id.tv_textBack) {
            // Records analytics only; the listener set in initView finishes the page.
            MobclickAgent.onEvent(BindBankThreeActivity.this,"33314");
            MyApplication.onEvent(BindBankThreeActivity.this, "绑卡页3-银行卡确认", "返回");
        }
    }

    @Override
    public void itemClick(int selectIndex) {
        // Called through BankItemInter with the chosen row. It stores the short name for the
        // request, shows the full name and puts the limits into the amount hint: a minimum of 100
        // and a maximum of 50000 give "最少100元,最多50000元".
        this.selectIndex = selectIndex;
        bankName = lists.get(selectIndex).getName();
        tvSelectView.setText(lists.get(selectIndex).getFullname());
        etTransMoney.setHint("最少" + lists.get(selectIndex).getMin_bind_money() + "元,最多" + lists.get(selectIndex).getMax_bind_money() + "元");
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // Picking a bank changes no text field, so no watcher runs; the enable rule is applied
        // again here.
        if (tvSelectView.getText().equals("选择银行") ||
                TextUtils.isEmpty(bindCard.getText()) || TextUtils.isEmpty(bankPhone.getText()) ||
                TextUtils.isEmpty(etTransMoney.getText()) || TextUtils.isEmpty(etPassWord.getText())) {
            bandCard.setBackgroundResource(R.drawable.bt_gray_two_shape);
            bandCard.setEnabled(false);
        } else {
            bandCard.setBackgroundResource(R.drawable.bt_selector);
            bandCard.setEnabled(true);
        }

    }

    protected void onResume() {
        super.onResume();
        // Gives the a_2 singleton this activity on every resume; onDestroy flushes it.
        a_2.getInstance().init(BindBankThreeActivity.this);
        // Starts page tracking, which onPause ends.
        MobclickAgent.onPageStart("BindBankThreeActivity");
        MobclickAgent.onResume(BindBankThreeActivity.this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindBankThreeActivity");
        MobclickAgent.onPause(BindBankThreeActivity.this);
    }

    /**
     * 注释：校验卡号并提交快捷支付请求，成功后弹出验证码输入框
     */

    private void checkedCode() {

        // Removes the grouping spaces before checking. The card id put into the request below is
        // stripped the same way.
        String bind = bindCard.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(bind)) {
            ToastUtil
                    .showToast(BindBankThreeActivity.this, "卡号不能为空");
            bindCard.requestFocus();
        } else if (!StrUtil.checkBankCard(bind)) {
            ToastUtil
                    .showToast(BindBankThreeActivity.this,
                            "卡号输入有误，请您仔细确认");
            bindCard.requestFocus();
        } else if (!cb.isChecked())
            ToastUtil.showToast(BindBankThreeActivity.this, "请先同意服务协议");
        else {
            if (!WifiUtil.isConnectivity(BindBankThreeActivity.this)) {
                ToastUtil.showToast(BindBankThreeActivity.this,
                        getString(R.string.net_exception));
            } else if (info == null) {
                ToastUtil.showToast(BindBankThreeActivity.this, "用户信息加载中,请稍后重试");
                getInfoData();
            } else {
                progressDialog = CommonUtil.createLoadingDialog(BindBankThreeActivity.this,
                        "正在提交");
                AjaxParams params = new AjaxParams();
                params.put("cardid", bindCard.getText().toString().trim().replaceAll(" ", ""));
                params.put("mobile", bankPhone.getText().toString().trim());
                // Comes from itemClick; the submit button stays disabled until a bank is chosen.
                params.put("banktype", bankName);
                params.put("money", etTransMoney.getText().toString().trim());
                params.put("ipec_from", "app");
                params.put("id_card_crypted", info.getId_card_crypted());
                params.put("tname", info.getTname());
                params.put("xpassword", etPassWord.getText().toString().trim());
                LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
                params.put(Constant.UKEY, loginInfo.getUkey());
                params.put(Constant.UID, loginInfo.getUid());

                // Both user-entered and stored fields go out with the login keys. With code 1 the
                // reply's out_trade_no and ticket are needed again in the second request.
                AfinalNetTask.getDataByPost(this, "https://login.sample-host.example//mob-QuickPay-quickPayToSavingPot",
                        params, new HttpCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                int code = JsonUtil.getCode(result);
                                if (code == 1) {
                                    payAndBindCardInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(BindBankThreeActivity.this, result), payAndBindCardInfo.class);
                                    String phone = bankPhone.getText().toString().trim();
                                    // Only the last four characters of the phone go to the dialog:
                                    // a number ending in 5678 gives "5678".
                                    final String sub = phone.substring(phone.length() - 4, phone.length());
                                    final ValidateDialog dialog = new ValidateDialog(BindBankThreeActivity.this, R.style.MyDialog, sub);
                                    dialog.setCanceledOnTouchOutside(false);
                                    // OK and cancel just close the dialog; the code is carried by
                                    // the commit listener below.
                                    dialog.setOkCancleListener(new TransSureInter() {

                                        @Override
                                        public void sure(String selectStr) {
                                            dialog.cancel();
                                        }
                                    }, new DialogCancleInter() {

                                        @Override
                                        public void cancle() {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.buttonCommitListener(new TransSureInter() {

                                        @Override
                                        public void sure(String s) {
                                            // An empty code leaves the dialog open and shows a
                                            // toast.
                                            if (TextUtils.isEmpty(s)) {
                                                ToastUtil.showToast(BindBankThreeActivity.this, "验证码不能为空");
                                            } else {
                                                dialog.cancel();
                                                // Shown before the second request and closed only by
                                                // the handler, on success through polling or on
                                                // failure through message 2.
                                                sleepTimeDialog = CommonUtil.createLoadingDialog(BindBankThreeActivity.this,
                                                        "绑卡中，请稍候");
                                                sleepTimeDialog.show();
                                                // Passes the out_trade_no and ticket of this reply
                                                // as order id and ticket.
                                                commitBindCardData(s, info.getOut_trade_no(), info.getTicket());
                                            }
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // For any code other than 1, the server's message is shown and
                                    // nothing else changes.
                                    PromptDialog passwordDialog = new PromptDialog(BindBankThreeActivity.this, R.style.MyDialog, "", JsonUtil.getMessage(result));
                                    passwordDialog.setCanceledOnTouchOutside(false);
                                    passwordDialog.setOkCancleListener(new TransSureInter() {

                                        @Override
                                        public void sure(String selectStr) {
                                            passwordDialog.cancel();
                                        }
                                    }, new DialogCancleInter() {

                                        @Override
                                        public void cancle() {
                                            passwordDialog.cancel();
                                        }
                                    });
                                    passwordDialog.show();
                                }

                            }
                        }, null, true, false, "BindBankThreeActivity");
            }
        }
    }

    /**
     * 注释:提交绑卡信息
     */
    final void commitBindCardData(String code, String orderId, String ticket) {
        // Sends the code, ticket and order id with the login keys. Code 1 does not open the
        // success page directly; it starts polling two seconds later, and the user-info binding
        // flag confirms the result.
        AjaxParams params = new AjaxParams();
        params.put("ticket", ticket);
        params.put("order_id", orderId);
        params.put("valid_code", code);
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());

        AfinalNetTask.getDataByPost(this, "https://login.sample-host.example//mob-QuickPay-quickPayAdvance",
                params, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        int code = JsonUtil.getCode(result);
                        if (code == 1) {

                            handler.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            // On failure the server message shows at once, and message 2 closes
                            // the waiting dialog two seconds later.
                            handler.sendEmptyMessageDelayed(2, 2000);
                            PromptDialog passwordDialog = new PromptDialog(BindBankThreeActivity.this, R.style.MyDialog, "", JsonUtil.getMessage(result));
                            passwordDialog.setCanceledOnTouchOutside(false);
                            passwordDialog.setOkCancleListener(new TransSureInter() {

                                @Override
                                public void sure(String selectStr) {
                                    passwordDialog.cancel();
                                }
                            }, new DialogCancleInter() {

                                @Override
                                public void cancle() {
                                    passwordDialog.cancel();
                                }
                            });
                            passwordDialog.show();
                        }

                    }
                }, null, false, false, "BindBankThreeActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(myReceiverBandCard);
        a_2.getInstance().flush(BindBankThreeActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the page with result 8. Repeats from a held key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(8);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 注释：银行卡加空格显示
     */
    protected void bankCardNumAddSpace(final EditText editText) {
        // Each edit that changes the length of text longer than three characters rebuilds it as
        // the digits with a space before positions 4, 9, 14 and 19, then puts the cursor back.
        editText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set when an edit needs formatting. It also stops this watcher from formatting again
            // inside its own setText: the nested onTextChanged finds it true, clears it and
            // returns.
            boolean isChanged = false;
            // Cursor position after the edit, moved forward past new spaces and kept within the
            // new length.
            int location = 0;//记录光标的位置
            private char[] tempChar;
            // Holds the new text copied in onTextChanged and is emptied at the start of each edit.
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces before the edit, compared with those inserted to move the cursor.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips formatting when the length did not change, when the text has three
                // characters or fewer and needs no space, and for the nested change made by
                // setText below.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // The index moves only when nothing was deleted, so runs of neighbouring
                    // spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserting into the growing buffer at 4, 9, 14 and 19 makes groups of four:
                    // "12345" becomes "1234 5". Sixteen digits get three spaces and no trailing
                    // one, and nineteen digits get four spaces, for length 23.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Typing a fifth digit at the end puts the cursor at 5; one new space (1
                    // against 0) moves it to 6, after "1234 5". When spaces disappear, the cursor
                    // is not moved back, only clamped below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Deleting the last digit of "1234 5" leaves "1234 " with the cursor at 5. The
                    // formatted text is "1234", so the cursor becomes 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText runs this watcher again, and the still-true isChanged makes that
                    // nested run stop at once.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    private void getBindBandLimitMoney() {
        // Asks for the limits of the chosen bank by banktype and writes the minimum and maximum
        // into the amount hint. For other codes it shows the server's message.
        AjaxParams params = new AjaxParams();
        params.put("banktype", bankName);
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());

        AfinalNetTask.getDataByPost(this, "https://login.sample-host.example//mob-Object-bankPayAmountLimit",
                params, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        int code = JsonUtil.getCode(result);
                        if (code == 1) {
                            limitMoneyInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(BindBankThreeActivity.this, result), limitMoneyInfo.class);
                            etTransMoney.setHint("最少" + info.getMin() + "元,最多" + info.getMax() + "元");
                        } else {
                            PromptDialog passwordDialog = new PromptDialog(BindBankThreeActivity.this, R.style.MyDialog, "", JsonUtil.getMessage(result));
                            passwordDialog.setCanceledOnTouchOutside(false);
                            passwordDialog.setOkCancleListener(new TransSureInter() {

                                @Override
                                public void sure(String selectStr) {
                                    passwordDialog.cancel();
                                }
                            }, new DialogCancleInter() {

                                @Override
                                public void cancle() {
                                    passwordDialog.cancel();
                                }
                            });
                            passwordDialog.show();
                        }

                    }
                }, null, true, false, "BindBankThreeActivity");
    }

    /**
     * Filled by JsonUtil.jsonToObject in getBindBandLimitMoney. Its values stay strings and are
     * only joined into the hint text.
     */
    public static class limitMoneyInfo {
        private String name;
        private String max;
        private String min;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    /**
     * Reply of the first quick-pay request. Both values go unchanged to commitBindCardData as
     * order_id and ticket.
     */
    public static class payAndBindCardInfo {
        private String ticket;
        private String out_trade_no;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
